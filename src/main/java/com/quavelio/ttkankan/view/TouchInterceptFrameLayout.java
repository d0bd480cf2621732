/*
 * Lets outside code decide, for each touch event, whether this frame takes a gesture away from its
 * children.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 支持事件的拦截
 */
public class TouchInterceptFrameLayout extends FrameLayout {

    private static final String TAG = TouchInterceptFrameLayout.class.getSimpleName();

    /**
     * Returning true makes this layout take the event stream, so the children get a cancel and no
     * further events of that gesture.
     */
    public interface TouchInterceptor {
        boolean intercept(MotionEvent event);
    }

    private TouchInterceptor interceptor;

    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptor(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once an interceptor is set, the frame layout's own decision is never consulted; setting
        // null restores it.
        return interceptor != null ? interceptor.intercept(ev) : super.onInterceptTouchEvent(ev);
    }
}
