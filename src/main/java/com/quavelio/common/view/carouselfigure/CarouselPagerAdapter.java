package com.quavelio.common.view.carouselfigure;

import android.view.View;

/**
 * 自定义Adapter，用于轮播图组件 <br/>
 * 需要传入当前有效的页面数量，以及实际的页面View。<br/>
 * 
 * 用法：<br/>
 * 1. 继承此类 <br/>
 * 2. 通过 {@link #getCount()} 提供当前需要轮播的View数量 <br/>
 * 3. 通过 {@link #getPageView(int, View)} 提供实际的页面View<br/>
 * 4. 页面数据发生变化时，调用 {@link #notifyDataChanged()} 来通知底层重新创建View<br/>
 * 
 */
public abstract class CarouselPagerAdapter {

	private CarouselFigureView carousel;

	/**
	 * Serves one carousel at a time; setAdapter detaches the previous adapter by passing null.
	 */
	protected void attach(CarouselFigureView carousel) {
		this.carousel = carousel;
	}

	/**
	 * 通知轮播组件数据发生了变化
	 */
	public void notifyDataChanged() {
		if (this.carousel != null) {
			this.carousel.requestInit();
		}
	}

	/**
	 * 提供需要轮播的页面数量
	 * 
	 * @return 当前需要轮播的页面数量
	 */
	public abstract int getCount();

	/**
	 * recycledView may be null, and index runs from 0 to getCount() - 1.
	 */
	public abstract View getPageView(int index, View recycledView);
}
