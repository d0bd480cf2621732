/*
 * Endless carousel that keeps only three pages in the scroll layout: the previous, current and
 * next adapter page, current in the middle. When the layout reports page 0 or 2, currentIndex
 * steps back or forward, the indicator dots follow, and a delayed MSG_RESUME rebuilds the three
 * pages around the new index and jumps back to the middle without animation. Setup, auto-scroll
 * and rebuild all run through PageHandler messages: MSG_SCROLL advances one page per interval, and
 * MSG_INIT, posted by setAdapter or the adapter's change notice, runs setupPages.
 */
package com.quavelio.common.view.carouselfigure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.ttkankan.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CarouselFigureView extends RelativeLayout implements CarouselFigureScrollLayout.OnPageChangeListener,
		CarouselFigureScrollLayout.OnScrollStateListener {
	private CarouselFigureScrollLayout scrollLayout;
	private LinearLayout pageControl;

	private static final int DEFAULT_INTERVAL = 4000;

	private static final int MSG_SCROLL = 0;
	private static final int MSG_INIT = 1;
	private static final int MSG_RESUME = 2;

	private static final int MAX_RECYCLED_VIEWS = 5;

	private int currentIndex;
	private int pageCount;

	/**
	 * False from a page change until the MSG_RESUME rebuild; the scroll layout checks it when a
	 * touch stops an animation.
	 */
	public boolean idle = true;
	public CarouselPagerAdapter adapter;
	private OnCarouselListener carouselListener;

	private boolean autoScrollEnabled = true;
	private boolean initialized;
	private long interval = DEFAULT_INTERVAL;
	public PageHandler handler = new PageHandler(this);

	/**
	 * Pool of removed page views, capped at MAX_RECYCLED_VIEWS, offered to the adapter for reuse.
	 */
	private ArrayList<View> recycledViews = new ArrayList<View>();
	private int screenWidth;

	public CarouselFigureView(Context context) {
		super(context);
		initViews();
		screenWidth = DeviceInfoUtil.getScreenWidth(context);
	}

	public CarouselFigureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		screenWidth = DeviceInfoUtil.getScreenWidth(context);
	}

	/**
	 * Rebuilds around currentIndex and recentres; auto-scroll timing is left alone.
	 */
	public void resumeAutoScroll() {
		refillPages();
		scrollLayout.jumpToPage(1);
		idle = true;
	}

	public void requestInit() {
		handler.sendEmptyMessage(MSG_INIT);
	}

	/**
	 * A null adapter throws at attach; setup is posted, so pages appear on a later loop pass.
	 */
	public void setAdapter(CarouselPagerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.attach(null);
		}
		this.adapter = adapter;
		adapter.attach(this);
		handler.sendEmptyMessage(MSG_INIT);
	}

	public void setOnCarouselListener(OnCarouselListener listener) {
		this.carouselListener = listener;
	}

	private void initViews() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.carousel_figure_view, this);
		scrollLayout = (CarouselFigureScrollLayout) contentView.findViewById(R.id.page_image);
		scrollLayout.setOnPageChangeListener(this);
		scrollLayout.setOnScrollStateListener(this);
		pageControl = (LinearLayout) contentView.findViewById(R.id.page_control);
		setupPages();
	}

	public void setIndicatorGravity(int gravity) {
		pageControl.setGravity(gravity);
	}

	public void setIndicatorMargins(int left, int top, int right, int bottom) {
		LayoutParams layoutParams = (LayoutParams) pageControl.getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		layoutParams.rightMargin = right;
		layoutParams.bottomMargin = bottom;
		pageControl.setLayoutParams(layoutParams);
	}

	private void setupPages() {
		stopAutoScroll();
		initialized = false;
		recycleViews();
		pageControl.removeAllViews();

		// Also runs from the constructor, where no adapter exists yet, leaving zero pages and no
		// timer.
		if (adapter == null || adapter.getCount() == 0) {
			pageCount = 0;
			return;
		}

		pageCount = adapter.getCount();
		int pageAdded = pageCount > 1 ? 3 : pageCount;

		for (int i = 0; i < pageAdded; i++) {
			// Window of three starting one before index 0: with four pages, i = 0, 1, 2 map to 3,
			// 0, 1; a single page maps to 0.
			int adapterIndex = pageCount != 0 ? i - 1 + pageCount : 0;
			adapterIndex %= pageCount;

			View child = adapter.getPageView(adapterIndex, obtainRecycledView());
			child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addPage(child);
		}

		// With one page the jump clamps to page 0.
		scrollLayout.jumpToPage(1);

		// One indicator per adapter page, and only when there is more than one page.
		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageView.setPadding(8, 8, 8, 8);
				imageView.setImageResource(R.drawable.page_control_selector);
				imageView.setSelected(false);
				pageControl.addView(imageView);
			}
			pageControl.getChildAt(0).setSelected(true);
		}

		scheduleAutoScroll();
		initialized = true;
		currentIndex = 0;
	}

	private void refillPages() {
		if (pageCount <= 0) {
			return;
		}

		recycleViews();

		for (int i = 0; i < 3; i++) {
			// Same window around currentIndex: four pages with index 2 give 1, 2, 3. Three pages
			// are added even when pageCount is 1.
			int adapterIndex = (currentIndex + i + pageCount - 1) % pageCount;
			addPage(adapter.getPageView(adapterIndex, obtainRecycledView()));
		}
	}

	@Override
	public void onPageSelected(int whichPage) {
		if (pageCount == 0) {
			return;
		}

		boolean shouldNotify = false;

		// Page 0 means a move back and page 2 a move forward; page 1 keeps the index. Four pages
		// at index 0 moving to page 0 give (-1 + 4) % 4 = 3.
		if (whichPage == 0) {
			currentIndex = (--currentIndex + pageCount) % pageCount;
			shouldNotify = true;
		} else if (whichPage == 2) {
			currentIndex = ++currentIndex % pageCount;
			shouldNotify = true;
		}

		if (shouldNotify && carouselListener != null) {
			carouselListener.onPageChanged(currentIndex);
		}

		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				ImageView view = (ImageView) pageControl.getChildAt(i);
				if (i != currentIndex) {
					view.setSelected(false);
				} else {
					view.setSelected(true);
				}
			}
		}

		// The smaller of SCROLL_DURATION and screen width, so the rebuild waits out the longest
		// page animation.
		int delayMillis = CarouselFigureScrollLayout.SCROLL_DURATION <= screenWidth ? CarouselFigureScrollLayout.SCROLL_DURATION : screenWidth;
		handler.sendEmptyMessageDelayed(MSG_RESUME, delayMillis);
		idle = false;
		restartAutoScroll();
	}

	public void scrollToNext() {
		// Animating to page 2 triggers onPageSelected, which advances the index and schedules the
		// recentring.
		scrollLayout.scrollToPage(2);
		if (autoScrollEnabled) {
			handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
		}
	}

	public void scheduleAutoScroll() {
		if (autoScrollEnabled) {
			handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
		}
	}

	public void restartAutoScroll() {
		if (autoScrollEnabled) {
			if (handler.hasMessages(MSG_SCROLL)) {
				handler.removeMessages(MSG_SCROLL);
			}
			handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
		}
	}

	public void stopAutoScroll() {
		handler.removeMessages(MSG_SCROLL);
	}

	public void setAutoScrollEnabled(boolean enabled) {
		this.autoScrollEnabled = enabled;
	}

	public void setAutoScrollInterval(long millis) {
	}

	/**
	 * Touching stops auto-scroll; release restarts it only after setupPages has completed.
	 */
	@Override
	public void onTouchStateChanged(boolean touching) {
		if (touching) {
			stopAutoScroll();
		} else {
			if (initialized) {
				restartAutoScroll();
			}
		}
	}

	public boolean isIdle() {
		return idle;
	}

	/**
	 * Every intercepted event is shown to the listener first; interception itself stays default.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (carouselListener != null) {
			carouselListener.onCarouselTouch(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void addPage(View child) {
		// A reused pool view leaves the pool before being added, so it is not offered twice.
		if (recycledViews.contains(child)) {
			recycledViews.remove(child);
		}
		scrollLayout.addView(child);
	}

	private void recycleViews() {
		int pageCount = scrollLayout.getChildCount();
		// Views past the cap are dropped; all children are removed either way.
		for (int i = 0; i < pageCount; i++) {
			if (recycledViews.size() < MAX_RECYCLED_VIEWS) {
				recycledViews.add(scrollLayout.getChildAt(i));
			}
		}
		scrollLayout.removeAllViews();
	}

	private View obtainRecycledView() {
		// Returns the pool head without removing it; addPage removes it only if the adapter
		// actually returns that view.
		return !recycledViews.isEmpty() ? recycledViews.get(0) : null;
	}

	static class PageHandler extends Handler {
		/**
		 * Weak reference so queued messages do not keep the view alive; messages arriving after it
		 * is collected are ignored.
		 */
		WeakReference<CarouselFigureView> ownerRef;

		public PageHandler(CarouselFigureView view) {
			ownerRef = new WeakReference<CarouselFigureView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CarouselFigureView owner = ownerRef.get();
			if (owner == null) {
				return;
			}

			switch (msg.what) {
			case MSG_SCROLL:
				owner.scrollToNext();
				break;
			case MSG_INIT:
				owner.setupPages();
				break;
			case MSG_RESUME:
				owner.resumeAutoScroll();
				break;
			}
		}
	}
}
