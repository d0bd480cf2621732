/*
 * Turns ListView rows into swipeable rows. setAdapter wraps the caller's adapter in MenuAdapter,
 * which puts each content view into a SwipeMenuLayout with a menu from the creator.
 * onInterceptTouchEvent records the down point and the touched row, and claims the gesture once it
 * turns clearly horizontal. onTouchEvent then drags that row and, on release, opens or closes it.
 * openRow tracks the one row left open; touching any other row closes it first and swallows that
 * touch.
 */
package com.quavelio.ttkankan.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped to the left to uncover menu buttons (made by a
 * {@link SwipeMenuCreator}). A click on a button goes to the {@link OnSwipeListener}; only one row
 * is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /** A menu button was clicked. */
    public interface OnSwipeListener {
        /**
         * @param position the row's adapter position
         * @param index    the button's index in the menu
         * @return true to close the row's menu afterwards
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Minimum finger travel in px before a move can count as a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;

    /**
     * Gesture state, reset on each ACTION_DOWN: the down point, whether this gesture is a swipe,
     * and the row under the finger.
     */
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The touched row's scroll at touch-down, so dragging an already open row continues from its
     * open position.
     */
    private int startScroll;
    private SwipeMenuLayout touchedRow;
    /**
     * The one row left open; null when all rows are closed.
     */
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter is wrapped even when no creator is set. Rows then get empty menus and never
        // swipe.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Closes the open row, if any. */
    public void closeMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    /**
     * Called by a row's button. A listener that returns false keeps the row open; with no listener
     * the row closes.
     */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean close = true;
        if (onSwipeListener != null) {
            close = onSwipeListener.onMenuItemClick(row.position, row.getMenu(), index);
        }
        // Only the tracked open row is closed here.
        if (close && row == openRow) {
            closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Null when the point hits no row, or hits a view that is not a SwipeMenuLayout.
                touchedRow = rowAt((int) ev.getX(), (int) ev.getY());
                startScroll = touchedRow != null ? touchedRow.getScrollX() : 0;
                // Touching anywhere but the open row closes it and intercepts the gesture, so that
                // touch reaches neither the list nor the row.
                if (openRow != null && openRow != touchedRow) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Claiming a horizontal move here takes the gesture from the row's children, which
                // then get ACTION_CANCEL.
                if (isHorizontalSwipe(ev)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Also checked here because the list gets moves directly when no child took the
                // down event.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    // Pulling left increases the scroll: from a closed row, down at x 300 and now
                    // at 220 gives 80px.
                    touchedRow.drag(startScroll + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A release past half the menu opens it fully; otherwise the row closes. With
                    // a 180px menu, 100 opens and 90 closes.
                    if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                        touchedRow.open();
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        // Rows with no menu items never swipe, so their touches stay with normal list scrolling.
        if (touchedRow == null || !touchedRow.hasMenu()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Horizontal travel must pass the slop and be more than twice the vertical travel. With a
        // slop below 30, dx 30 and dy 10 is a swipe, but dx 30 and dy 20 is not.
        return dx > touchSlop && dx > dy * 2;
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // getChildAt counts from the first visible row, hence the subtraction.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * Wraps every row of the real adapter in a {@link SwipeMenuLayout} with its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a SwipeMenuLayout.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(getContext());
            // The content view inside the strip, handed back to the wrapped adapter for reuse.
            View old = row.getChildCount() > 0 && ((ViewGroup) row.getChildAt(0)).getChildCount() > 0
                    ? ((ViewGroup) row.getChildAt(0)).getChildAt(0) : null;
            View content = adapter.getView(position, old, row);
            int viewType = adapter.getItemViewType(position);
            SwipeMenu menu = row.getMenu();
            if (menu == null || menu.getViewType() != viewType) {
                // a new row, or a recycled one of another type: its menu is made once here
                menu = new SwipeMenu(getContext(), viewType);
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }
            // A content view already attached to another parent is removed from it first, since a
            // view can have only one parent.
            if (content.getParent() != null && content != old) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.bind(content, menu, SwipeMenuListView.this);
            row.position = position;
            // bind scrolled this row closed, so it can no longer be the open row.
            if (row == openRow) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notices reach the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
