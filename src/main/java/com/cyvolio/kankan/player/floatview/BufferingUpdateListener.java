/*
 * Forwards the engine's buffering percentage to the float view's buffering indicator, replacing
 * any value outside 1 to 100 with zero.
 */
package com.cyvolio.kankan.player.floatview;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

/**
 * 监听缓冲百分比 更新百分比
 */
class BufferingUpdateListener implements MediaPlayerControl.PlaybackBufferingListener {

	final FloatPlayerView floatView;
	
	BufferingUpdateListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void onPlaybackBufferingUpdate(MediaPlayerControl mpc,
			int percent) {
		// Example: 45 sets 45, while 0, -1 or 120 all set 0.
		if (percent > 0 && percent <= 100) {
			floatView.mBufferingView.setProgress(percent);
		} else {
			floatView.mBufferingView.setProgress(0);
		}
	}
}
