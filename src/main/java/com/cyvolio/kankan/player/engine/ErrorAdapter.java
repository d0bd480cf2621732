/*
 * Relays engine errors to an ErrorListener with the owning wrapper and the what and extra codes
 * unchanged, and returns the listener's answer to the engine, or true when none is set.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 出错事件适配器。
 */
class ErrorAdapter implements MediaPlayer.OnErrorListener {
	final MediaPlayerControl.ErrorListener listener;
	final MediaPlayerWrapper wrapper;

	ErrorAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.ErrorListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public boolean onError(MediaPlayer plr, int what, int extra) {
		return (listener != null) ? listener.onError(wrapper, what, extra) : true;
	}
}
