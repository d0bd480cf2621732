/*
 * Lets a SwipeRefreshLayout start its pull-to-refresh only when its LoadMoreListView child is
 * scrolled to the top. onFinishInflate finds that child once. Each ACTION_DOWN stores the raw Y,
 * and each later move is measured against it in checkEdgeReached to decide whether the superclass
 * may see and intercept the gesture. While a downward move passes that check, the optional
 * ScrollToEndListener is called as well.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavelio.common.log.Logger2;

public class HomeVideoRefreshLayout extends SwipeRefreshLayout {
    private ScrollToEndListener listener;
    private LoadMoreListView listView;
    /**
     * Raw screen Y of the last ACTION_DOWN, so the distance is not measured relative to any child.
     */
    private int touchStartY;

    public HomeVideoRefreshLayout(Context context) {
        this(context, null);
    }

    public HomeVideoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findListView();
    }

    /**
     * find loadmoreview from child view
     */
    private void findListView() {
        // If several children are LoadMoreListView the last one wins. Having none throws, so the
        // layout must contain one.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LoadMoreListView) {
                listView = (LoadMoreListView) child;
            }
        }
        if (null == listView) {
            throw new IllegalArgumentException("current view can only has child with LoadMoreListView!");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean ret = false;
        int rawY = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stored here and passed to super so SwipeRefreshLayout has seen the down event
                // before any later move it intercepts.
                touchStartY = rawY;
                ret = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the down event; a start of 300 and
                // a current 340 give 40.
                int deltaY = rawY - touchStartY;
                // Moves that miss the edge return false without calling super, leaving the gesture
                // with the list. The listener fires on every qualifying move, not once per
                // gesture.
                if (checkEdgeReached(deltaY)) {
                    if (null != listener) {
                        listener.onScrollToEnd();
                    }
                    ret = super.onInterceptTouchEvent(ev);
                }
                break;
            default:
                ret = super.onInterceptTouchEvent(ev);
                break;
        }
        return ret;
    }

    private boolean checkEdgeReached(int deltaY) {
        // Moves shorter than 10 px never count, so small jitter cannot start a refresh.
        if (listView == null || Math.abs(deltaY) < 10) {
            return false;
        }
        if (deltaY > 0) {
            View topchild = listView.getChildAt(0);
            if (null != topchild) {
                int bTop = topchild.getTop();
                int padding = listView.getPaddingTop();
                // The top edge counts as reached when item 0 is on screen and its top sits within
                // 20 px of the top padding. With padding 0, a top of -15 passes and -25 does not.
                if (listView.getFirstVisiblePosition() == 0
                        && Math.abs(bTop - padding) <= 20) {
                    Logger2.debug("---", "---getBTop " + bTop + "  " + deltaY);
                    return true;
                }
            }

        } else if (deltaY < 0) {
            // An upward move reaches the final return false whether or not this condition holds.
            View lastChild = listView.getChildAt(listView.getChildCount() - 1);
            if (null != lastChild && lastChild.getBottom() <= getHeight()
                    && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                
            }
        }
        return false;
    }

    public ScrollToEndListener getListener() {
        return listener;
    }

    public void setListener(ScrollToEndListener listener) {
        this.listener = listener;
    }

    /**
     * Called for moves that pass checkEdgeReached, which can happen many times during one drag.
     */
    public static interface ScrollToEndListener {
        public void onScrollToEnd();
    }

}
