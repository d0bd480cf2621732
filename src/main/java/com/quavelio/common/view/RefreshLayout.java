/*
 * Lets a SwipeRefreshLayout intercept a drag only when the StaggeredGridView inside its
 * XCWaterFallLoadMoreView child sits at its top or bottom edge. The child is found once after
 * inflation, and the raw Y of each ACTION_DOWN is kept. Each move's distance from that Y goes
 * through checkEdgeReached before the superclass is allowed to see the move.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavelio.ttkankan.view.XCWaterFallLoadMoreView;
import com.quavelio.ttkankan.view.staggered.StaggeredGridView;

public class RefreshLayout extends SwipeRefreshLayout {

    private XCWaterFallLoadMoreView loadMoreView;

    private int touchStartY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findLoadMoreView();
    }

    /**
     * find loadmoreview from child view
     */
    private void findLoadMoreView() {
        // The last XCWaterFallLoadMoreView child wins; having none throws, so inflation fails if
        // it is absent.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof XCWaterFallLoadMoreView) {
                loadMoreView = (XCWaterFallLoadMoreView) child;
            }
        }
        if (null == loadMoreView) {
            throw new IllegalArgumentException("current view can only has child with XCWaterFallLoadMoreView!");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean ret = false;
        int rawY = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = rawY;
                ret = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - touchStartY;
                // Moves that do not reach an edge return false without calling super, so the grid
                // keeps scrolling.
                if (checkEdgeReached(deltaY)) {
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
        // The grid is fetched on every check and may be null, which simply reports no edge; moves
        // under 10 px never count.
        StaggeredGridView view = loadMoreView.getGridView();
        if (view == null || Math.abs(deltaY) < 10) {
            return false;
        }
        if (deltaY > 0) {
            View topchild = view.getChildAt(0);
            if (null != topchild) {
                int bTop = topchild.getTop();
                int padding = view.getPaddingTop();
                // Downward pulls count when item 0 is visible and its top is within 20 px of the
                // top padding. For example, padding 8 and top -10 differ by 18 and pass.
                if (view.getFirstVisiblePosition() == 0
                        && Math.abs(bTop - padding) <= 20) {
                    return true;
                }
            }

        } else if (deltaY < 0) {
            View lastChild = view.getChildAt(view.getChildCount() - 1);
            // Upward pushes count when the last adapter item is visible and the last laid-out
            // child's bottom does not pass this layout's height.
            if (null != lastChild && lastChild.getBottom() <= getHeight()
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                return true;
            }
        }
        return false;
    }

}
