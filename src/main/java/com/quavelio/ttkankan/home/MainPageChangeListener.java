/*
 * Reacts to the main pager settling on a page. The tab bar follows the page, the home video
 * fragment at index 0 is shown only while page 0 is current, and landing on page 3 refreshes the
 * profile.
 */
package com.quavelio.ttkankan.home;

import android.support.v4.view.ViewPager;

import com.quavelio.ttkankan.home.detail.HomeVideoFragment;
import com.quavelio.ttkankan.home.detail.ProfileFragment;

/**
 * 首页切页监听
 * 
 * 
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener{

	final MainActivity activity;
	
	MainPageChangeListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
		// Index 0 is cast to HomeVideoFragment and index 3 to ProfileFragment, so the adapter must
		// keep those fragments at those positions.
		HomeVideoFragment homeVideoFragment = (HomeVideoFragment) activity.pagerAdapter.getItem(0);
		if (0 != position) {
			homeVideoFragment.hide();
		} else {
			homeVideoFragment.show();
		}
		if (position == 3) {
			ProfileFragment profileFragment = (ProfileFragment) activity.pagerAdapter.getItem(position);
			profileFragment.refreshProfile();
		}

	}

}
