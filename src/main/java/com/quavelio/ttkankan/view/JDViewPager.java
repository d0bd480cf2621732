/*
 * Provides a ViewPager whose touch paging can be switched off. While swiping is disabled it
 * neither intercepts nor handles touch events, so they go to its children or back to its parents.
 * Pages can still be changed through the inherited ViewPager methods.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JDViewPager extends ViewPager {
    private boolean isSwipeEnabled = true;


    public JDViewPager(Context context) {
        super(context);
    }

    public JDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.isSwipeEnabled) {
            return super.onTouchEvent(ev);
        }

        // Returning false means the pager does not consume the gesture.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isSwipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    public void setSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }
}
