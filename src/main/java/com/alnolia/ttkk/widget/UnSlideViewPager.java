/*
 * A ViewPager whose swiping can be switched off: while scrollable is false, both touch hooks
 * return false without calling the base class, so drags are neither intercepted from children nor
 * used to move pages.
 */
package com.alnolia.ttkk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnSlideViewPager extends ViewPager {

	private boolean scrollable = true;

	public UnSlideViewPager(Context context) {
		this(context, null);
	}

	public UnSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !scrollable ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !scrollable ? false : super.onTouchEvent(ev);
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}

}
