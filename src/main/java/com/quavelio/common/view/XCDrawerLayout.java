/*
 * Slides the first child's content vertically between two resting offsets: maxScroll, reported as
 * CAMERA, and 0, reported as FAVICON. onMeasure sets maxScroll to the height minus
 * XCDrawerLinearLayout.MARGIN_PX and moves the content there. onInterceptTouchEvent classifies
 * each gesture into gestureState; onTouchEvent then drags the content through onDragDelta and
 * settles it on release. open and close animate with a Scroller that computeScroll drains. Every
 * offset change goes through scrollContentBy or scrollContentTo, which report progress and, at
 * either end, a state change to the listeners.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class XCDrawerLayout extends FrameLayout {
    public static final String TAG = XCDrawerLayout.class.getSimpleName();
    /**
     * Pixels a quick release must travel for settle to treat it as a fling.
     */
    private final static float SWIPE_THRESHOLD = 50;
    /**
     * Release window in ms for a fling, equal to the animation length.
     */
    private final static long ANIMATION_DURATION = 350;
    private final int animationDuration = 350;
    private View content;
    /**
     * maxScroll is the offset of the CAMERA state. The strip between maxScroll and height is the
     * touch band that acts as a click or is ignored.
     */
    private int maxScroll, height, touchSlop;
    private float lastY, downX, downY;
    private Scroller scroller;
    private boolean locked;
    private StateListener stateListener;
    private ProgressListener progressListener;
    private long downTime;
    TouchState touchState = TouchState.TOUCH_STATE_REST;
    DrawerState drawerState = DrawerState.CAMERA;

    /**
     * Holds a TouchState, set on every intercepted event and read by onTouchEvent.
     */
    private Object gestureState;

    /**
     * Last measure specs, so the setup in onMeasure re-runs only when a spec changes.
     */
    private int lastWidth = -1;

    private int lastHeight = -1;

    public static enum DrawerState {
        CAMERA, FAVICON, CAMERA_TO_FAVICON, FAVICON_TO_CAMERA,
    }

    protected static enum TouchState {
        TOUCH_STATE_REST, TOUCH_STATE_SCROLLING_H, TOUCH_STATE_SCROLLING_V, TOUCH_STATE_INVALID, TOUCH_STATE_CLICK,
    }

    public static interface StateListener {
        public void onStateChanged(DrawerState state);
    }

    public static interface ProgressListener {
        public void onProgress(float progress);
    }

    public XCDrawerLayout(Context context) {
        super(context);
        init();
    }

    public XCDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext(), new DrawerInterpolator());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each new spec pair recomputes the bounds and returns the content to maxScroll, reporting
        // CAMERA if it was elsewhere.
        if (lastWidth != widthMeasureSpec || lastHeight != heightMeasureSpec) {
            lastWidth = widthMeasureSpec;
            lastHeight = heightMeasureSpec;
            height = getMeasuredHeight();
            maxScroll = height - XCDrawerLinearLayout.MARGIN_PX;
            content = getChildAt(0);
            scrollContentTo(maxScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            lastY = y;
            downY = y;
            downTime = System.currentTimeMillis();
            // A touch that lands while an animation runs is taken as a vertical drag at once, so
            // the drag can catch the moving content.
            gestureState = scroller.isFinished() ? TouchState.TOUCH_STATE_REST : TouchState.TOUCH_STATE_SCROLLING_V;
            break;
        case MotionEvent.ACTION_MOVE:
            int xDiff = (int) Math.abs(x - downX);
            int yDiff = (int) Math.abs(y - lastY);
            // Vertical wins when it passes the touch slop and exceeds the horizontal distance.
            // Horizontal only marks the gesture and is never intercepted.
            if (yDiff > touchSlop && yDiff > xDiff) {
                gestureState = TouchState.TOUCH_STATE_SCROLLING_V;
                break;
            }

            if (gestureState != TouchState.TOUCH_STATE_SCROLLING_H && (xDiff > touchSlop) && (yDiff < xDiff)) {
                gestureState = TouchState.TOUCH_STATE_SCROLLING_H;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            gestureState = TouchState.TOUCH_STATE_REST;
            break;
        }

        // Position overrides the direction result. When the content is at 0, a touch starting in
        // the band below maxScroll becomes a click and any other touch is ignored. When the
        // content is not at 0, a touch in that band is ignored.
        int offset = getScrollOffset();
        if (offset == 0) {
            if (downY > maxScroll && downY < height) {
                gestureState = TouchState.TOUCH_STATE_CLICK;
            } else {
                gestureState = TouchState.TOUCH_STATE_INVALID;
            }
        } else if (downY > maxScroll && downY < height) {
            gestureState = TouchState.TOUCH_STATE_INVALID;
        }

        // Locking overrides everything and leaves all touches to the children.
        if (locked) {
            gestureState = TouchState.TOUCH_STATE_INVALID;
        }

        return gestureState == TouchState.TOUCH_STATE_SCROLLING_V || gestureState == TouchState.TOUCH_STATE_CLICK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignored gestures are still consumed, so the rest of the stream reaches no other handler.
        if (gestureState == TouchState.TOUCH_STATE_INVALID) {
            return true;
        }

        if (gestureState == TouchState.TOUCH_STATE_CLICK) {
            int clickAction = event.getAction();
            if (clickAction == MotionEvent.ACTION_DOWN) {
                // A click in the band while at 0 animates toward maxScroll and reports
                // FAVICON_TO_CAMERA right away.
                open();
                if (stateListener != null) {
                    stateListener.onStateChanged(DrawerState.FAVICON_TO_CAMERA);
                }
            } else if (clickAction == MotionEvent.ACTION_UP || clickAction == MotionEvent.ACTION_CANCEL) {
                gestureState = TouchState.TOUCH_STATE_REST;
            }
            return true;
        }

        int action = event.getAction();
        float y = event.getY();
        int dY;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Touching during an animation stops it where it is, so the drag continues from that
            // offset.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastY = y;
            break;

        case MotionEvent.ACTION_MOVE:
            // dY is positive when the finger moves up, which raises the offset toward maxScroll.
            dY = (int) (lastY - y);
            lastY = y;
            onDragDelta(dY);
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            settle();
            gestureState = TouchState.TOUCH_STATE_REST;
            break;
        }
        return true;
    }

    private void onDragDelta(final int dY) {
        int offset = getScrollOffset();
        if (dY < 0) {
            if (offset >= 0 && offset <= maxScroll) {
                float multiple;
                // Downward drags are damped by offset. With maxScroll 800, above 700 the content
                // follows the finger, above 600 a dY of -30 becomes -20, and below that -30
                // becomes -15. The max clamps the step so the offset never goes under 0.
                if (offset > maxScroll * 7 / 8) {
                    multiple = 1;
                } else if (offset > maxScroll * 6 / 8) {
                    multiple = 1.5f;
                } else {
                    multiple = 2;
                }

                scrollContentBy(Math.max((int) (dY / multiple), -getScrollOffset()));
            } else if (offset < 0) {
                scrollContentTo(0);
            } else if (offset > maxScroll) {
                scrollContentTo(maxScroll);
            }
        } else if (dY > 0) {
            // Upward drags follow the finger one to one and are clamped so the offset stops at
            // maxScroll.
            if (offset <= maxScroll && offset >= 0) {
                /* scroll */
                scrollContentBy(Math.min(dY, maxScroll - getScrollOffset()));
            } else if (offset > maxScroll) {
                scrollContentTo(maxScroll);
            } else if (offset < 0) {
                scrollContentTo(0);
            }
        }
    }

    private void scrollContentBy(int dy) {
        if (content != null) {
            content.scrollBy(0, dy);
            notifyProgress();
        }
    }

    /**
     * Only exactly 0 or maxScroll changes drawerState, and only when it differs from the current
     * state, so listeners hear each end state once per arrival.
     */
    private void scrollContentTo(int position) {
        if (content != null) {
            content.scrollTo(0, position);
            notifyProgress();

            DrawerState newState = null;
            if (position == 0) {
                newState = DrawerState.FAVICON;
            } else if (position == maxScroll) {
                newState = DrawerState.CAMERA;
            }
            if (newState != null && newState != drawerState) {
                drawerState = newState;
                if (stateListener != null) {
                    stateListener.onStateChanged(drawerState);
                }
            }
        }
    }

    private void notifyProgress() {
        if (progressListener != null) {
            // The hundreds cancel, so this is offset divided by maxScroll: 300 of 600 reports 0.5.
            float process = getScrollOffset() * 100.0f / (maxScroll * 100.0f);
            progressListener.onProgress(process);
        }
    }

    private int getScrollOffset() {
        return content != null ? content.getScrollY() : 0;
    }

    private void settle() {
        int offset = getScrollOffset();

        // A release within 350 ms of the down, after moving over 50 px, decides by direction: down
        // closes and up opens. Otherwise the content goes to the nearer end, and the exact
        // midpoint closes.
        if (System.currentTimeMillis() - downTime < ANIMATION_DURATION && Math.abs(lastY - downY) > SWIPE_THRESHOLD) {
            if (lastY > downY) {
                close();
            } else {
                open();
            }
        } else if (offset > maxScroll / 2) {
            open();
        } else {
            close();
        }
    }

    public void open() {
        // maxScroll stays 0 until the first measure, so open and close do nothing before layout.
        if (maxScroll == 0) {
            return;
        }
        int offset = getScrollOffset();
        // An animation already in progress makes this a no-op.
        if (offset >= 0 && offset <= maxScroll && scroller.isFinished()) {
            int delta = Math.abs(maxScroll - offset);
            // Duration scales with the distance left: 300 px of a 600 px range takes 175 ms.
            final int duration = ((Math.abs(delta) * animationDuration) / Math.abs(maxScroll));
            scroller.startScroll(0, offset, 0, delta, duration);
            invalidate();
        } else if (offset > maxScroll) {
            scrollContentTo(maxScroll);
        } else if (offset < 0) {
            scrollContentTo(0);
        }
    }

    public void close() {
        if (maxScroll == 0) {
            return;
        }
        int offset = getScrollOffset();
        // Same rules as open, animating toward 0 instead of maxScroll.
        if (offset >= 0 && offset <= maxScroll && scroller.isFinished()) {
            int delta = Math.abs(offset);
            final int duration = ((Math.abs(delta) * animationDuration) / Math.abs(maxScroll));
            scroller.startScroll(0, offset, 0, -delta, duration);
            invalidate();
        } else if (offset > maxScroll) {
            scrollContentTo(maxScroll);
        } else if (offset < 0) {
            scrollContentTo(0);
        }
    }

    public void toggle() {
        // Toggling during an animation does nothing. From CAMERA it closes; from any other state
        // it opens.
        if (scroller.isFinished()) {
            if (drawerState == DrawerState.CAMERA) {
                close();
            } else {
                open();
            }
        }
    }

    public DrawerState getDrawerState() {
        return drawerState;
    }

    @Override
    public void computeScroll() {
        // Each animation frame goes through scrollContentTo, so progress and end states are
        // reported as the scroller passes them.
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrY());
            postInvalidate();
        } else {
            // Once the scroller is done, the end state is checked again here.
            DrawerState newState = null;
            if (getScrollOffset() == 0) {
                newState = DrawerState.FAVICON;
            } else if (getScrollOffset() == maxScroll) {
                newState = DrawerState.CAMERA;
            }
            if (newState != null && newState != drawerState) {
                drawerState = newState;
                if (stateListener != null) {
                    stateListener.onStateChanged(drawerState);
                }
            }
        }
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setLocked(boolean lock) {
        this.locked = lock;
    }
}
