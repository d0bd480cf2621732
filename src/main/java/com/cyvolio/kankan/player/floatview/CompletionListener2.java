/*
 * Handles the engine's end-of-playback callback by setting the float view's play state to 0 and
 * then passing control to its quit handling with arguments 1, 0 and null.
 */
package com.cyvolio.kankan.player.floatview;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

/**
 * 监听播放完毕
 */
class CompletionListener2 implements MediaPlayerControl.CompletionListener {

	final FloatPlayerView floatView;
	
	CompletionListener2(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void onCompletion(MediaPlayerControl mp) {
		if (DebugFlags.enabled) {
			Log.d("IMediaPlayer onCompletion");
		}
		floatView.setPlayState(0);
		floatView.quitHandleInner(1, 0, null);
	}
}
