/*
 * Hides the tip layer, switches the view to a loading display and schedules a RetryRunnable on the
 * float view's handler; that runnable then checks the network and replays.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;

/**
 * 提示层点击后重新播放
 */
class RetryClickListener implements View.OnClickListener {

	final FloatPlayerView floatView;
	
	RetryClickListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	public void onClick(View v) {
		floatView.mTipLayout.setVisibility(View.GONE);
		// 标记缓冲状态并显示缓冲提示
		floatView.shouldShowBuffering = true;
		floatView.showBuffering();
		// 重置缓冲百分比
		floatView.mBufferingView.setProgress(-1);
		// 延后1秒播放。
		floatView.mHandler.postDelayed(new RetryRunnable(this), 1000);
	}
}
