/*
 * Relays the engine's prepared event to a PreparedListener with the owning wrapper as its
 * argument; a null listener means the event is ignored.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 准备事件适配器。
 */
class PreparedAdapter implements MediaPlayer.OnPreparedListener {
	final MediaPlayerControl.PreparedListener listener;
	final MediaPlayerWrapper wrapper;

	PreparedAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.PreparedListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer plr) {
		if (this.listener != null) {
			this.listener.onPrepared(wrapper);
		}
	}
}
