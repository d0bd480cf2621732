/*
 * A ListView whose touch interception can be switched off for gestures that start on its last
 * header row, so that the header's own children receive them. With interception enabled, which is
 * the default, it behaves as a plain ListView.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class AdvancedListView extends ListView {
    private boolean interceptEnabled = true;

    public AdvancedListView(Context context) {
        super(context);
    }

    public AdvancedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedListView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public void setInterceptEnabled(boolean flag) {
        interceptEnabled = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean flag;
        // Returning false lets the event keep going to the child under the finger instead of the
        // list claiming it for scrolling.
        if (!interceptEnabled && isTouchInHeader(motionevent))
            flag = false;
        else
            flag = super.onInterceptTouchEvent(motionevent);
        return flag;
    }

    // True when the touch lies above the bottom of the last header view while it is visible.
    private boolean isTouchInHeader(MotionEvent motionevent) {
        boolean flag = false;
        int i = getHeaderViewsCount() - 1;
        int j = getFirstVisiblePosition();
        int k = getLastVisiblePosition();
        // With no headers i is -1, which no visible position can match, so the result is false.
        if (j <= i && i <= k)
            flag = (motionevent.getY() < (float) getChildAt(i - j).getBottom());
        return flag;
    }
}
