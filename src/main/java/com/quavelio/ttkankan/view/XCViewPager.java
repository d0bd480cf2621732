/*
 * A ViewPager whose swiping can be switched off: while swipeEnabled is false both touch handlers
 * return false without reaching ViewPager, so drags neither move pages nor get intercepted from
 * children.
 */
package com.quavelio.ttkankan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持滑动开关的自定义ViewPage
 */
public class XCViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public XCViewPager(Context context) {
		super(context);
	}

	public XCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	/**
	 * Takes effect from the next touch event; changing pages in code does not check this flag.
	 */
	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

}
