/*
 * Horizontal pager that lays its children side by side and shows one page-width slice chosen by
 * the scroll offset. A drag moves the content directly; on release or cancel it animates to the
 * previous or next page when the finger travelled more than four touch slops from the gesture
 * start, otherwise to the nearest page. Animations run through a Scroller that computeScroll
 * advances frame by frame. Page selections reach the OnPageChangeListener as soon as a move
 * starts, and touch begin and end reach the OnScrollStateListener.
 */
package com.quavelio.common.view.carouselfigure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.DeviceInfoUtil;

public class CarouselFigureScrollLayout extends ViewGroup {
	
	public static final String TAG = "MyViewPager";

	private OnScrollStateListener scrollListener;

	/**
	 * STATE_TOUCHING makes onInterceptTouchEvent take the gesture from children; up or cancel
	 * resets it to idle.
	 */
	private int touchState = STATE_IDLE;

	private Scroller scroller;
	private int currentPage;
	private int touchSlop;
	private float lastX;
	private float lastY;

	public static final int SCROLL_DURATION = 300;
	public static final int STATE_IDLE = 0;
	public static final int STATE_TOUCHING = 1;

	private OnPageChangeListener pageListener;
	private int screenWidth;
	private boolean scrollEnabled = true;
	
	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	public void setOnScrollStateListener(OnScrollStateListener listener) {
		this.scrollListener = listener;
	}

	public CarouselFigureScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarouselFigureScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = 0;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		screenWidth = DeviceInfoUtil.getScreenWidth(context);
		setChildrenDrawingCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		int count = getChildCount();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// Only an exact width is handled: children get the pager's own specs, so each page is as
		// wide as the pager, and the scroll is realigned, e.g. page 2 at width 1080 scrolls to x
		// 2160.
		if (MeasureSpec.EXACTLY == widthMode) {
			for (int index = 0; index < count; index++) {
				getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
			}
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	protected void onLayout(boolean changedSize, int l, int t, int r, int b) {
		final int count = getChildCount();
		int left = 0;

		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// Children stack left to right from x 0 at their measured sizes; GONE children are
			// skipped and take no space.
			if (v.getVisibility() != GONE) {
				int childWidth = v.getMeasuredWidth();
				v.layout(left, 0, left + childWidth, v.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		// A down event intercepts only while an animation is still running, so touching a moving
		// pager takes control at once.
		case MotionEvent.ACTION_DOWN:
			startX = x;
			lastX = x;
			lastY = y;
			touchState = scroller.isFinished() ? STATE_IDLE : STATE_TOUCHING;
			break;

		case MotionEvent.ACTION_MOVE:
			// lastX is not updated here, so distance is measured from the down point; a
			// horizontal-dominant move past the slop claims the gesture.
			if ((int) Math.abs(x - lastX) > touchSlop) {
				if (Math.abs(y - lastY) < Math.abs(x - lastX)) {
					touchState = STATE_TOUCHING;
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = STATE_IDLE;
			break;
		}

		return touchState != STATE_IDLE;
	}

	/**
	 * x where the current gesture began, compared with the release x to decide on a page turn.
	 */
	private float startX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollEnabled) {
			return super.onTouchEvent(event);
		}

		int action = event.getAction();
		float x = event.getX();

		Logger2.debug("scrollPage", "action = " + action + "  " + "lastX = " + lastX + " | " + "curX = " + x);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				//底图在自动滚动时，用户触摸层，就取消自动滚动
				if (pageListener instanceof CarouselFigureView && !((CarouselFigureView) pageListener).isIdle()) {
					((CarouselFigureView) pageListener).handler.removeMessages(123);
					((CarouselFigureView) pageListener).resumeAutoScroll();
				}
			}
			if (this.scrollListener != null) {
				scrollListener.onTouchStateChanged(true);
			}
			lastX = x;
			break;

		case MotionEvent.ACTION_UP:
			// With a slop of 16 px the finger must travel more than 64 px; rightward travel goes
			// back a page, leftward goes forward, and at the first or last page it falls back to
			// snapping.
			if ((x - startX > touchSlop * 4) && (currentPage > 0)) {
				scrollToPage(currentPage - 1);
			} else if ((startX - x > touchSlop * 4) && (currentPage < getChildCount() - 1)) {
				scrollToPage(currentPage + 1);
			} else {
				if (getChildCount() > 0) {
					snapToNearestPage();
				}
			}
			if (this.scrollListener != null) {
				scrollListener.onTouchStateChanged(false);
			}
			touchState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			// delta is positive when the finger moves left. Both branches clamp to the content:
			// last child right 3240, width 1080 and scrollX 2000 leave 160, so a delta of 200
			// scrolls only 160; leftward drags stop at x 0.
			int delta = (int) (lastX - x);
			lastX = x;

			if (delta < 0) {
				if (getScrollX() > 0) {
					scrollBy(Math.max(-getScrollX(), delta), 0);
				}
			} else if (delta > 0 && getChildCount() > 0) {
				int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
				if (availableToScroll > 0) {
					scrollBy(Math.min(availableToScroll, delta), 0);
				}
			}
			break;

		// Cancel settles like a release, but resets the state before notifying the scroll-state
		// listener.
		case MotionEvent.ACTION_CANCEL:
			if ((x - startX > touchSlop * 4) && (currentPage > 0)) {
				scrollToPage(currentPage - 1);
			} else if ((startX - x > touchSlop * 4) && (currentPage < getChildCount() - 1)) {
				scrollToPage(currentPage + 1);
			} else {
				if (getChildCount() > 0) {
					snapToNearestPage();
				}
			}
			touchState = STATE_IDLE;
			if (this.scrollListener != null) {
				scrollListener.onTouchStateChanged(false);
			}
			break;
			
		// The switch uses the unmasked action, so each pointer constant matches one pointer index
		// only; these two cases are just logged.
		case MotionEvent.ACTION_POINTER_3_DOWN:
			Logger2.debug("scrollPage1", "ACTION_POINTER_3_DOWN:");
			break;
		case MotionEvent.ACTION_POINTER_3_UP:
			Logger2.debug("scrollPage1", "ACTION_POINTER_3_UP:");
			break;
		// Matches only when the pointer at index 0 goes down; startX and lastX are re-anchored to
		// the first pointer's x so the next move delta does not jump.
		case MotionEvent.ACTION_POINTER_DOWN:
			event.getPointerId(0);
			this.startX = event.getX(event.getPointerId(0));
			lastX = startX;
			break;

		case MotionEvent.ACTION_POINTER_2_UP:
			event.getPointerId(0);
			this.startX = event.getX(event.getPointerId(0));
			lastX = startX;
			break;

		// Fires when the pointer at index 0 lifts; the gesture re-anchors on the second pointer,
		// and a failed lookup is only logged.
		case MotionEvent.ACTION_POINTER_UP:
			try {
				event.getPointerId(0);
				this.startX = event.getX(event.getPointerId(1));
				lastX = startX;
			} catch (Exception e) {
				Logger2.debug("scrollPage1", "error!!!!!!!!!!");
			}
			
			break;
		default:
			break;
		}

		// Every event is consumed while scrolling is enabled.
		return true;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void snapToNearestPage() {
		int pageWidth = getWidth();
		// Adding half a page rounds to the nearest page: width 1080 and scrollX 1700 give (1700 +
		// 540) / 1080 = 2.
		int whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
		scrollToPage(whichPage);
	}

	public boolean scrollToPage(int whichPage) {
		boolean changingPages = false;
		int newX = 0;
		// Clamped to the child range; with no children the result is page 0.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));

		if (getScrollX() != getWidth() * whichPage || whichPage != currentPage) {
			changingPages = true;
			newX = getWidth() * whichPage - getScrollX();
			// Duration is one millisecond per pixel of travel, capped by screen width and then
			// SCROLL_DURATION: 120 px takes 120 ms, a 1080 px page takes 300 ms.
			int duration = Math.abs(newX) > screenWidth ? screenWidth : Math.abs(newX);
			scroller.startScroll(getScrollX(), 0, newX, 0, Math.min(duration, SCROLL_DURATION));

			currentPage = whichPage;
			invalidate();

			// The listener hears the new page when the animation starts, not when it ends.
			if (pageListener != null) {
				pageListener.onPageSelected(whichPage);
			}
		}
		return changingPages;
	}

	/**
	 * 跳转到某个页面，不带动画
	 * 
	 * @param whichPage
	 * @return 页面状态是否被修改
	 */
	public boolean jumpToPage(int whichPage) {
		boolean changingPages = false;
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));

		// Stopping a running animation first keeps computeScroll from moving the view away from
		// the jump position.
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		if ((getScrollX() != (getWidth() * whichPage)) || (whichPage != currentPage)) {
			changingPages = true;
			scrollTo(getWidth() * whichPage, 0);

			currentPage = whichPage;
			invalidate();
		}
		return changingPages;
	}

	/**
	 * 回滚到第一页，无动画
	 * @return View pager是否被修改
	 */
	public boolean scrollToStart() {
		boolean changingPages = false;
		int newX = 0;
		int whichPage = 0;

		if (getScrollX() != (0)) {
			changingPages = true;
			newX = 0 - getScrollX();
			// A zero-duration scroll lands on x 0 at the next computeScroll.
			scroller.startScroll(getScrollX(), 0, newX, 0, 0);

			currentPage = whichPage;
			invalidate();
		}
		// Page 0 is reported even when the pager was already at the start.
		if (pageListener != null) {
			pageListener.onPageSelected(whichPage);
		}
		return changingPages;
	}

	public void setCurrentPage(int currentPage) {
		// Only the index changes; the view moves there on the next exact-width measure, which
		// scrolls to currentPage times width.
		this.currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
		invalidate();
		if (pageListener != null) {
			pageListener.onPageSelected(Math.max(0, Math.min(currentPage, getChildCount() - 1)));
		}
	}

	public interface OnPageChangeListener {
		public void onPageSelected(int whichPage);
	}

	public interface OnScrollStateListener {
		public void onTouchStateChanged(boolean scrolling);
	}

	protected void finalize() throws Throwable {
		super.finalize();
		pageListener = null;
		scrollListener = null;
	}
}
