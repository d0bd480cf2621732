/*
 * Touch interceptor for the episode popup that consumes outside touches by returning true, while
 * every other touch returns false and proceeds normally.
 */
package com.cyvolio.kankan.player.widget;

import android.view.MotionEvent;
import android.view.View;

class EpisodeOutsideTouchListener implements View.OnTouchListener {
	
	final EpisodeSelectPopup2 owner;
	
	EpisodeOutsideTouchListener(EpisodeSelectPopup2 owner) {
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
