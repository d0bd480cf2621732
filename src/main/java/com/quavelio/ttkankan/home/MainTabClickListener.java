package com.quavelio.ttkankan.home;

import android.view.View;

/**
 * 首页Tab点击监听
 * 
 * 
 */
class MainTabClickListener implements View.OnClickListener{
	
	final MainActivity activity;
	final int position;
	
	MainTabClickListener(MainActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The tab is selected before dispatchTabAction receives the position.
		activity.selectTab(position);
		activity.dispatchTabAction(this.position);
	}

}
