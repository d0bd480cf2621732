/*
 * Relays the engine's end-of-playback event to a CompletionListener with the owning wrapper as its
 * argument, and drops the event when no listener is set.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 完成事件适配器。
 */
class CompletionAdapter implements MediaPlayer.OnCompletionListener {
	final MediaPlayerControl.CompletionListener listener;
	final MediaPlayerWrapper wrapper;

	CompletionAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.CompletionListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer plr) {
		if (listener != null) {
			listener.onCompletion(wrapper);
		}
	}
}
