/*
 * Opens the category search screen when the search button is clicked. If the current tab is index
 * 0, the home video fragment is also released; on any other tab only the search screen opens.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.ttkankan.home.detail.HomeVideoFragment;

/**
 * 首页搜索按钮点击监听
 * 
 * 
 */
class MainSearchClickListener implements View.OnClickListener{

	final MainActivity activity;
	
	MainSearchClickListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CategorySearchActivity.launch(activity);
		if (activity.currentTab == 0) {
			HomeVideoFragment homeVideoFragment = (HomeVideoFragment) activity.pagerAdapter.getItem(0);
			homeVideoFragment.release();
		}
	}

}
