/*
 * Keeps the tab buttons in step with the pager. Selecting page 0 or 1 checks the matching radio
 * button, which fires the group's checked-change listener if one is set. Other pages and scroll
 * events are ignored.
 */
package com.quavelio.ttkankan.home;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final VideoDetailContentActivity activity;

	TabPageChangeListener(VideoDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int i) {
		switch (i) {
			case 0:
				activity.firstTabButton.setChecked(true);
				break;
			case 1:
				activity.secondTabButton.setChecked(true);
				break;
		}
	}
	@Override
	public void onPageScrolled(int i, float v, int i2) {}
	@Override
	public void onPageScrollStateChanged(int i) {}
}
