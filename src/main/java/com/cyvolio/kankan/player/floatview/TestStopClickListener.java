/*
 * Moves test playback from the root back to the container of FloatViewTestActivity, stopping the
 * root player before starting playback in the container.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;

/**
 * 演示切换按钮监听
 */
class TestStopClickListener implements View.OnClickListener {

	final FloatViewTestActivity activity;
	
	TestStopClickListener(FloatViewTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 停止播放
		activity.stopInRoot();
		activity.playInContainer();
	}
}
