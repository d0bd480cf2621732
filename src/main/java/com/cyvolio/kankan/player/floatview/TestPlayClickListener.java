/*
 * Moves test playback from the container to the root of FloatViewTestActivity, stopping the
 * container player before starting playback in the root.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;

/**
 * 演示切换按钮监听
 */
class TestPlayClickListener implements View.OnClickListener {

	final FloatViewTestActivity activity;
	
	TestPlayClickListener(FloatViewTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 停止播放
		activity.stopInContainer();
		activity.playInRoot();
	}
}
