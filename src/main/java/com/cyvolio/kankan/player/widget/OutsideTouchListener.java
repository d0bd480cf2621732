/*
 * Touch interceptor that consumes ACTION_OUTSIDE events by returning true, and lets every other
 * touch through by returning false.
 */
package com.cyvolio.kankan.player.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	
	final EpisodeSelectPopup owner;
	
	OutsideTouchListener(EpisodeSelectPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// 消费弹窗之外的触摸事件
			return true;
		}
		return false;
	}
	

}
