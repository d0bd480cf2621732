/*
 * When the engine reports prepared, moves the float view to play state 2. In one pass it restores
 * the saved position, sets the title, ends buffering, starts the progress timer and display, and
 * notifies the external listener.
 */
package com.cyvolio.kankan.player.floatview;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

/**
 * 监听播放准备完成
 */
class PreparedListener implements MediaPlayerControl.PreparedListener {

	final FloatPlayerView floatView;
	
	PreparedListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	// 监听播放准备完成
	@Override
	public void onPrepared(MediaPlayerControl mpc) {
		if (DebugFlags.enabled) {
			Log.d("IMediaPlayer onPrepared");
		}
		floatView.setPlayState(2);
		// 设置seekTo
		if (floatView.savePosition > 0) {
			floatView.controllerListener.seekTo((int) floatView.savePosition);
			// 清空
			floatView.savePosition = 0;
		}
		// 显示标题
		if (floatView.currentSource != null && floatView.currentSource.getDescription() != null) {
			floatView.mControllerView.setTitle(floatView.currentSource.getDescription());
		}
		// 标记缓冲结束并隐藏缓冲提示
		floatView.shouldShowBuffering = false;
		floatView.hideBuffering();
		// 开始计时
		floatView.startProgressTimer();
		// 显示进度
		floatView.showProgress();
		// 监听
		if (floatView.listener != null) {
			// A null listener is skipped; otherwise it receives the same source whose description
			// became the title.
			floatView.listener.onPrepare(floatView.currentSource);
		}
	}
}
