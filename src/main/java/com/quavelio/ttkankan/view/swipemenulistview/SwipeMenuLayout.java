/*
 * Hosts one list row as a horizontal strip inside a FrameLayout: the content view first, then the
 * menu buttons. Measuring fixes the content to the row's width and lets the strip grow unbounded
 * in width, so the buttons lie past the right edge. Opening the menu is just scrolling this view
 * by the buttons' total width. drag sets the scroll directly while the finger moves; open and
 * close animate it through a Scroller advanced in computeScroll. SwipeMenuListView calls bind for
 * each adapter row and hears button clicks back.
 */
package com.quavelio.ttkankan.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A row: the adapter's content view, with the menu buttons laid out to its right. Swiping scrolls
 * the whole row left to uncover them.
 */
class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_MS = 200;

    /**
     * Holds contentView and menuView side by side. It is the only child of this layout.
     */
    private final LinearLayout strip;
    private final LinearLayout menuView;
    private final Scroller scroller;
    private View contentView;
    private SwipeMenu menu;
    /**
     * Adapter position of the row bound last. The list sets it after bind and passes it to its
     * click listener.
     */
    int position;

    SwipeMenuLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts content and the menu's buttons into this row (the buttons are rebuilt only for another
     * menu); listView hears button clicks.
     */
    void bind(View content, SwipeMenu menu, SwipeMenuListView listView) {
        // Content is added again only when it changed, and menuView is appended after it each
        // time.
        if (contentView != content) {
            strip.removeAllViews();
            contentView = content;
            // Width 0 is a placeholder; onMeasure sets it to the row width on every pass.
            strip.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            strip.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Buttons are rebuilt only for a different menu object. The list hands back the same
        // object for a recycled row of the same view type.
        if (this.menu != menu) {
            this.menu = menu;
            addButtons(listView);
        }
        // A newly bound row always starts closed, with any running animation stopped.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void addButtons(final SwipeMenuListView listView) {
        menuView.removeAllViews();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            // A zero color or a non-positive size keeps the TextView's default.
            if (item.getTitleColor() != 0) {
                button.setTextColor(item.getTitleColor());
            }
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getIcon() != null) {
                // The icon is drawn above the title.
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            // A final copy of i for the click listener; it is the button's place in the menu's
            // item list.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    /**
     * Sum of the button widths: 2 buttons of 90px give 180. It sets the furthest scroll and the
     * list's open/close threshold, and it needs a menu to be bound.
     */
    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    boolean hasMenu() {
        return menu != null && !menu.getMenuItems().isEmpty();
    }

    boolean isOpen() {
        // Any scroll past 0 counts as open, including a partial drag.
        return getScrollX() > 0;
    }

    /** follows the finger: offset is how far the row is pulled left, in px */
    void drag(int offset) {
        // The offset is clamped to 0..menu width. Pulling 250px on a 180px menu stops at 180, and
        // pulling right stops at 0.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void open() {
        smoothScrollTo(getMenuWidth());
    }

    void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll, so it also works in the middle of a drag or of another
        // animation.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_MS);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another redraw until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the full row width; the menu sits beyond the right edge.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (contentView != null) {
            // The strip is measured with an unspecified width. The exact width set here is what
            // keeps the content to the row's width.
            contentView.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The strip is placed at its full measured width, which is wider than this view by the
        // menu width. Scrolling uncovers the extra part.
        strip.layout(0, 0, strip.getMeasuredWidth(), strip.getMeasuredHeight());
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Width is left unspecified so the strip can be as wide as content plus buttons. Height
        // follows the row's spec.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                getChildMeasureSpec(parentHeightMeasureSpec, 0, child.getLayoutParams().height));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout's onMeasure measures through this method. Routing it to measureChild applies
        // the unbounded width and ignores margins.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
