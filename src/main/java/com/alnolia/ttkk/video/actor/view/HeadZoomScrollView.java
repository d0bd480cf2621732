/*
 * Stretches the head on a downward pull at the top of the scroll, animates it back on release, and
 * forwards every scroll change to an optional listener. onFinishInflate finds the head once.
 * onTouchEvent turns each move at the top into a taller head through its layout params and
 * consumes the move. restoreHead then runs a short animation back to the natural height.
 * headHeight, startY and zooming are shared by the steps of one gesture.
 */
package com.alnolia.ttkk.video.actor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose head grows when the content is pulled down at the top, and springs back on
 * release. The head is the first child of the scroll view's content. Scroll changes are reported to
 * an OnScrollListener.
 */
public class HeadZoomScrollView extends ScrollView {

    /**
     * Share of the finger's pull that goes into the head's extra height.
     */
    private static final float ZOOM_RATIO = 0.4f;
    private static final int RESTORE_DURATION_MS = 200;

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollListener onScrollListener;

    /**
     * Null when the content has no child group; then every touch goes straight to the ScrollView.
     */
    private View headView;
    /**
     * Read on the first touch once the head has a height; while it is 0, nothing is resized.
     */
    private int headHeight;
    private float startY;
    private boolean zooming;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With over-scroll off, a pull at the top shows only the head's growth.
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                headView = content.getChildAt(0);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headView == null) {
            return super.onTouchEvent(ev);
        }
        if (headHeight <= 0) {
            headHeight = headView.getHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    // The pull counts from the first move at the top, not from where the finger
                    // went down.
                    startY = ev.getY();
                    zooming = true;
                }
                // For example, a finger 100 pixels below startY gives a pull of 40, so a 300-pixel
                // head is set to 340.
                int pull = (int) ((ev.getY() - startY) * ZOOM_RATIO);
                if (pull < 0) {
                    // Pushing up again hands the gesture back to normal scrolling.
                    zooming = false;
                    setHeadHeight(headHeight);
                    break;
                }
                setHeadHeight(headHeight + pull);
                // Consuming the move keeps the ScrollView from scrolling while the head is
                // stretched.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    restoreHead();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeadHeight(int height) {
        if (headHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        params.height = height;
        headView.setLayoutParams(params);
    }

    private void restoreHead() {
        int current = headView.getLayoutParams().height;
        // Nothing to animate unless the head is taller than its natural height; the match and wrap
        // constants are negative, so a head still using them skips the animation too.
        if (headHeight <= 0 || current <= headHeight) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(current, headHeight);
        animator.setDuration(RESTORE_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
