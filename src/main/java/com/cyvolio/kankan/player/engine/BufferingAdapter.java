/*
 * Forwards the engine's buffering percentage to a BufferingListener, passing the owning wrapper
 * instead of the engine player, so callers only ever see the control interface.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 缓冲进度事件适配器。
 */
class BufferingAdapter implements MediaPlayer.OnBufferingUpdateListener {
	final MediaPlayerControl.BufferingListener listener;
	final MediaPlayerWrapper wrapper;

	BufferingAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.BufferingListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer plr, int percent) {
		// A null listener is allowed, and the update is then dropped.
		if (listener != null) {
			listener.onBufferingUpdate(wrapper, percent);
		}
	}
}
