/*
 * Relays engine info events to an InfoListener with the owning wrapper and the unchanged codes,
 * and returns the listener's result, or true when no listener exists.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 消息事件适配器。
 */
class InfoAdapter implements MediaPlayer.OnInfoListener {
	final MediaPlayerControl.InfoListener listener;
	final MediaPlayerWrapper wrapper;

	InfoAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.InfoListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public boolean onInfo(MediaPlayer plr, int what, int extra) {
		return (listener != null) ? listener.onInfo(wrapper, what, extra) : true;
	}
}
