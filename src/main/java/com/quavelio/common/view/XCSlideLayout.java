/*
 * Stacks its first child (back view) under its last child (front view) and slides the front view
 * sideways by menuWidth to uncover the back view. The front view's scrollX runs from 0 (closed) to
 * -menuWidth (open); in BOTH mode the back view follows by a fifth of each drag or on its own
 * linear scroller as a parallax. onInterceptTouchEvent decides whether a gesture is horizontal,
 * onTouchEvent drags and on release settles through open or close, and computeScroll runs the
 * animation and turns OPENING or CLOSING into OPEN or CLOSE, firing the SlideListener.
 */
package com.quavelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.quavelio.common.util.DeviceInfoUtil;

/**
 * 侧滑菜单布局：前景视图可横向滑开，露出后面的视图
 *
 */
public class XCSlideLayout extends ViewGroup {

    public static final String TAG = "SlideLayout";
    /**
     * Maximum time from ACTION_DOWN to release for a gesture to count as a fling.
     */
    private final long FLING_TIMEOUT = 300;//300ms
    private final long FLING_MIN_DISTANCE = 50;

    /**
     * Set from the screen width, it is both the open offset of the front view (scrollX =
     * -menuWidth) and the span that open and close durations are scaled against.
     */
    private int menuWidth;//菜单的宽度
    /**
     * Back view's laid-out width, 0 until the first onLayout; bounds the parallax scroll and
     * scales back-view animation durations.
     */
    private int backViewWidth;

    private Scroller scroller;
    /**
     * Created lazily by startBackScroll and dropped in computeScroll when a slide settles in BOTH
     * mode, so each settle leads to a fresh one.
     */
    private Scroller backScroller;
    private int touchSlop;//最小滚动范围

    /**
     * Updated on every drag move, so on release it is the last finger x, compared with lastMotionX
     * to find a fling direction.
     */
    private float lastX;//最后的x坐标
    private float lastMotionY;//起始点Y坐标
    private float lastMotionX;//起始点X坐标
    private long lastMotionTime;//起始点时间

    private SlideListener listener;//监听器

    public static final int TOUCH_REST = 0;

    public static final int TOUCH_SCROLLING = 1;

    public static final int TOUCH_VERTICAL = 4;

    private int touchState = 0;

    private final int ANIMATION_DURATION = 400;
    /**
     * Milliseconds for a full back-view parallax run of backViewWidth pixels; partial runs are
     * scaled down proportionally.
     */
    private final int SETTLE_DURATION_UNIT = 212;

    /**
     * OPENING and CLOSING are set by drags and animations; only computeScroll promotes them to
     * OPEN or CLOSE once the front view reaches an end.
     */
    private SlideState state = SlideState.CLOSE;
    private SlideState lastState = state;//状态

    private ScrollMode scrollMode = ScrollMode.BOTH;

    private View frontView;
    private View backView;

    /**
     * Fraction of each drag step applied to the back view, e.g. a 30px drag moves it 6px.
     */
    private final float PARALLAX_RATIO = 0.2f;

    public XCSlideLayout(Context context) throws Exception {
        super(context);
        scroller = new Scroller(context);
        initMenuWidth();
    }

    public XCSlideLayout(Context context, AttributeSet attrs, int defStyle) throws Exception {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//最小滚动范围
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);//开启view缓存
        initMenuWidth();
    }

    public XCSlideLayout(Context context, AttributeSet attrs) throws Exception {
        this(context, attrs, 0);
        initMenuWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Back and front views are assigned only here: first child behind, last child in front, so
        // a single child serves as both.
        if (getChildCount() > 0) {
            backView = getChildAt(0);
            frontView = getChildAt(getChildCount() - 1);
        }


    }
    private void initMenuWidth(){
         menuWidth = DeviceInfoUtil.getScreenWidth(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Children are measured with this layout's own specs only when its width is exact;
        // otherwise they are not measured here.
        if (MeasureSpec.EXACTLY == widthMode) {
			for (int index = 0; index < childCount; index++) {
				View child = getChildAt(index);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
    }

    /**
     * Called while drawing: while the scroller is running it moves the front view, and in BOTH
     * mode the back view, to the current positions and posts another frame; the back scroller
     * advances only in frames where the front one is still running.
     */
    @Override
    public void computeScroll() {
        // 如果已有计算好的位置
        if (scroller.computeScrollOffset()) {
            if (hasContent()) {
                frontView.scrollTo(scroller.getCurrX(), scroller.getCurrY());

                if (scrollMode == ScrollMode.BOTH && backScroller != null) {
                    if (backScroller.computeScrollOffset()) {
                        int x = backScroller.getCurrX();
                        backView.scrollTo(x, 0);

                        int curX = backView.getScrollX();
                    }
                }

                postInvalidate();
            }

            onScrollFinished();
        } else {
            // With no animation left, a front view at 0 turns OPEN or CLOSING into CLOSE and one
            // at -menuWidth turns CLOSE or OPENING into OPEN, each firing the listener once
            // because the state changes with it.
            if (state == SlideState.OPEN || state == SlideState.CLOSING) {
                if (hasContent()) {
                	if (frontView.getScrollX() == 0) {
                		this.state = SlideState.CLOSE;
                        if (listener != null) {
                            listener.onClosed();
                        }
                        lastState = this.state;

                        // reset the back scroller
                        if (scrollMode == ScrollMode.BOTH) {
                            this.backScroller = null;
                        }
					}
                }
            } else if (state == SlideState.CLOSE || state == SlideState.OPENING) {
                if (hasContent()) {
                	if (frontView.getScrollX() == -menuWidth) {
                		state = SlideState.OPEN;
                        if (listener != null) {
                            listener.onOpened();
                        }
                        lastState = state;

                        // reset the back scroller
                        if (scrollMode == ScrollMode.BOTH) {
                            this.backScroller = null;
                        }
					}
                }
            }

            // 滚动完成后
            onScrollFinished();
        }
    }

    /**
     * 拦截触摸事件
     * @param ev MotionEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // remember good measure of where the user first put their hand
                lastX = x;
                lastMotionY = y;
                lastMotionX = x;
                lastMotionTime = System.currentTimeMillis();

                // A touch landing while an animation runs is intercepted at once, so the user can
                // catch the moving front view.
                touchState = scroller.isFinished() ? TOUCH_REST : TOUCH_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // guess to change scroll inputState from REST to SCROLLING
                final int xDiff = (int) Math.abs(x - lastX);
                final int yDiff = (int) Math.abs(y - lastMotionY);
                // Movement is measured from the down point: with a slop of 16, dx 30 and dy 10
                // marks scrolling, while dx 10 and dy 30 marks vertical, which sticks until UP or
                // CANCEL.
                if (yDiff > touchSlop && yDiff > xDiff) {
                    touchState = TOUCH_VERTICAL;
                } else if (touchState != TOUCH_VERTICAL && xDiff > this.touchSlop && yDiff < xDiff) {
                    touchState = TOUCH_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // clean inputState
                touchState = TOUCH_REST;
                break;
        }

        // Intercepts only in TOUCH_SCROLLING; from then on events come to onTouchEvent instead of
        // the children.
        return !(touchState == TOUCH_REST || touchState == TOUCH_VERTICAL);
    }

    /**
     * 响应触摸事件
     * @param ev MotionEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	// if when action down current is scrolling, we stop it
            	 if (!scroller.isFinished()) {
            		 // Aborting leaves the front view where it was last drawn, because
            		 // computeScroll no longer sees a running scroller.
            		 scroller.abortAnimation();
                 }
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // delta is positive when the finger moves left (closing) and negative when it
                // moves right (opening); e.g. lastX 100 and x 80 give 20.
                final int delta = (int) (lastX - x);
                lastX = x;
                dragBy(delta);
                break;
            case MotionEvent.ACTION_CANCEL:
                // clear flag
                touchState = TOUCH_REST;
                break;
            case MotionEvent.ACTION_UP:
                // Release settles the slide fully open or closed; CANCEL only resets the touch
                // state and leaves the front view where it is.
                this.settleOnRelease();
                touchState = TOUCH_REST;
                break;
        }

        return true;
    }

    private void settleOnRelease() {
    	if (hasContent()) {
    		int xOffset = frontView.getScrollX();
            // Fast, long gestures decide by direction: under 300 ms since down and over 50 px of
            // travel, rightward opens and leftward closes.
            if (System.currentTimeMillis() - lastMotionTime < FLING_TIMEOUT && Math.abs(lastX - lastMotionX) > FLING_MIN_DISTANCE) {
                if (lastX > lastMotionX) {
                    open();
                } else {
                    close();
                }
            } else {
                // Otherwise the nearer end wins: with menuWidth 1080, scrollX -400 is above -540
                // and closes, while -600 opens.
                if (xOffset > -menuWidth / 2) {
                    close();
                } else {
                    open();
                }
            }
		}
    }

    private void dragBy(int delta) {
    	if (hasContent()) {
    		if (delta < 0) {
    			//手指向右滑动
    			int frontViewScrollX = frontView.getScrollX();
    			// Rightward drags move only while not fully open, clamped so scrollX stops exactly
    			// at -menuWidth: at -1070 a delta of -30 becomes -10.
    			if (frontViewScrollX <= 0 && frontViewScrollX > -menuWidth) {
    				final int dx = Math.max(delta, -menuWidth - frontView.getScrollX());
    				frontView.scrollBy(dx, 0);

    				if (scrollMode == ScrollMode.BOTH) {
    					// The back view follows by ceil(delta * 0.2) only while its scrollX is
    					// above 0, clamped so it lands on 0.
    					int backViewScrollOffset = (int) Math.ceil(delta * PARALLAX_RATIO);
    		            int backViewCurScrollOffset = backView.getScrollX();
    		            if (backViewCurScrollOffset > 0) {
    		                backViewScrollOffset = Math.max(backViewScrollOffset, -backViewCurScrollOffset);
    		                backView.scrollBy(backViewScrollOffset, 0);
    		            }
                    }

    				// Marking OPENING lets computeScroll declare OPEN once a drag reaches
    				// -menuWidth.
    				state = SlideState.OPENING;
				}
			} else if (delta > 0) {
				// 手指向左滑动
                if (state != SlideState.OPEN || state == SlideState.OPEN && lastMotionX > menuWidth) {
                    // Reached when not OPEN, or when OPEN and the touch went down at x beyond
                    // menuWidth; min(delta, -scrollX) keeps scrollX from passing 0, e.g. scrollX
                    // -10 with delta 30 moves 10.
                    int frontViewScrollX = frontView.getScrollX();
                    if (frontViewScrollX < 0 && frontViewScrollX >= -menuWidth) {
                        int offset = -frontView.getScrollX();
                        final int dx = Math.min(delta, offset);
                        frontView.scrollBy(dx, 0);

                        if (scrollMode == ScrollMode.BOTH) {
                            int backViewScrollOffset = (int) Math.ceil(delta * PARALLAX_RATIO);
                            int backViewCurScrollOffset = backView.getScrollX();
                            // The back view moves toward backViewWidth by the same fifth, capped
                            // at backViewWidth.
                            if (backViewCurScrollOffset < backViewWidth) {
                                backViewScrollOffset = Math.min(backViewScrollOffset, backViewWidth - backViewCurScrollOffset);
                                backView.scrollBy(backViewScrollOffset, 0);
                            }
                        }

                        state = SlideState.CLOSING;
                    }
				}
			}
		}
    }

    private void onScrollFinished() {
    }

    /**
     *
     * @param startX int the starting horizontal scroll offset in pixels. Positive
     *        numbers will scroll the content to the left.
     * @param startY int the starting vertical scroll offset in pixels. Positive numbers
     *        will scroll the content up.
     * @param dx int the horizontal distance to travel in pixels. Positive
     *        numbers will scroll the content to the left.
     * @param dy int the vertical distance to travel in pixels. Positive numbers
     *        will scroll the content up.
     * @param duration int the duration of the scroll in milliseconds.
     */
    private void startBackScroll(int startX, int startY, int dx, int dy, int duration) {
        if (backScroller == null) {
            Context context = getContext();
            if (context != null) {
                // A linear back scroller is made only on first use; without a context no back
                // animation runs.
                backScroller = new Scroller(context, new LinearInterpolator());
            }
        }

        if (backScroller != null) {
            backScroller.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Open slide.
     *
     * @return true, if is open successfully
     */
    public boolean open() {
        if (hasContent()) {
        	int startX = frontView.getScrollX();
        	int endX = -menuWidth;
        	// Already fully open: nothing is started and false is returned.
        	if (startX == endX) {
                return false;
            }

        	int dx = -menuWidth - startX;
            // Duration scales with the remaining distance: menuWidth 1080 from scrollX -540 gives
            // 540 * 400 / 1080 = 200 ms.
            int duration = Math.abs(dx) * ANIMATION_DURATION / menuWidth;
            scroller.startScroll(startX, 0, dx, 0, duration);

            if (scrollMode == ScrollMode.BOTH) {
            	int startOffset = backView.getScrollX();
            	// The back view moves left only if scrolled past 0: from CLOSE by backViewWidth in
            	// the full 212 ms, otherwise by its own offset back to 0, e.g. 540 of 1080 in 106
            	// ms.
            	if (startOffset > 0) {
            		final int animationDuration;
                    int scrollOffset;
                    if (state == SlideState.CLOSE) {
                        animationDuration = backViewWidth * SETTLE_DURATION_UNIT / backViewWidth;
                        scrollOffset = backViewWidth;
                    } else {
                        animationDuration = startOffset * SETTLE_DURATION_UNIT / backViewWidth;
                        scrollOffset = startOffset;
                    }

                    startBackScroll(startOffset, 0, -scrollOffset, 0, animationDuration);
				}
            }

            state = SlideState.OPENING;

            invalidate();
            return true;
		}

		return false;
    }

    /**
     * Close menu.
     *
     * @return boolean
     */
    public boolean close() {
        if (hasContent()) {
        	int startX = frontView.getScrollX();
            int endX = 0;

            if (startX == endX) {
                return false;
            }

            int dx = -startX;
            int duration = Math.abs(dx) * ANIMATION_DURATION / menuWidth;
            scroller.startScroll(startX, 0, dx, 0, duration);

            if (scrollMode == ScrollMode.BOTH) {
            	int startOffset = backView.getScrollX();
            	// The back view moves right only if its scrollX is in (-backViewWidth, 0]: from
            	// OPEN by backViewWidth in 212 ms, otherwise by backViewWidth + scrollX, scaled
            	// the same way.
            	if (startOffset <= 0 && startOffset > -backViewWidth) {
                    // recalculate the duration by SETTLE_DURATION_UNIT
                    final int animationDuration;
                    int scrollOffset;
                    if (state == SlideState.OPEN) {
                        animationDuration = backViewWidth * SETTLE_DURATION_UNIT / backViewWidth;
                        scrollOffset = backViewWidth;
                    } else {
                        animationDuration = (backViewWidth + startOffset) * SETTLE_DURATION_UNIT / backViewWidth;
                        scrollOffset = backViewWidth + startOffset;
                    }

                    startBackScroll(startOffset, 0, scrollOffset, 0, animationDuration);
                }
            }

            state = SlideState.CLOSING;

            invalidate();
            return true;
		}

		return false;
    }

    /**
     * Close menu.
     */
    public void closeMenu() {
        // Same as close but discards whether an animation started.
        close();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            //如果view visibility不是gone，重新布局
            if (view.getVisibility() != GONE) {
                // Every visible child fills the whole layout, so the front view covers the back
                // one until scrolled.
                view.layout(0, 0, r - l, b - t);
            }
        }
        if (backView != null) {
            backViewWidth = backView.getWidth();
        }
    }

    /**
     * 是否有内容
     */
    private boolean hasContent() {
        // Every touch and animation path does nothing when the layout has no children.
        return getChildCount() != 0;
    }

    /**
     * The Enum SlideState.
     */
    private enum SlideState {

        /**
         * menu open
         */
        OPEN,

        /**
         * menu is opening
         */
        OPENING,

        /**
         * menu close.
         */
        CLOSE,

        /**
         * menu is closing
         */
        CLOSING
    }

    /**
     * This listener used to monitor current inputState of slide menu
     *
     */
    public interface SlideListener {

        /**
         * 菜单打开时
         */
        public void onOpened();

        /**
         * 当菜单关闭时
         */
        public void onClosed();
    }

    /**
     * Callbacks fire from computeScroll during drawing, once per settled open or close.
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Reflects only the settled state; during a close animation it is false until computeScroll
     * finishes.
     */
    public boolean isClosed() {
        return state == SlideState.CLOSE;
    }

    public boolean isOpen() {
        return state == SlideState.OPEN;
    }

    public boolean isOpening() {
        return state == SlideState.OPENING;
    }

    public enum ScrollMode {
        /**
         * only content view animated during scrolling
         */
        CONTENT_ANIMATION,

        /**
         * both content and background view animated during scrolling
         */
        BOTH
    }
}
