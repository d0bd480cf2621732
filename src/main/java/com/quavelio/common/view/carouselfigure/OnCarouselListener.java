package com.quavelio.common.view.carouselfigure;

import android.view.MotionEvent;

/**
 * 轮播图监听器，目前提供了两个事件：<br/>
 * 1. 轮播图切换后，外部可通过 {@link #onPageChanged(int)}参数辨别当前显示的轮播页<br/>
 * 2. 当触碰事件产生时，通知外部
 * 
 */
public interface OnCarouselListener {
	/**
	 * 轮播图切换后回调
	 * 
	 * @param currentPage
	 */
	public void onPageChanged(int currentPage);

	/**
	 * 触碰时的回调函数，可通过 {@link MotionEvent} 对象判断是否要停止轮播
	 * 
	 * @param event
	 */
	public void onCarouselTouch(MotionEvent event);
}
