/*
 * Relays the engine's seek-complete event to a SeekCompleteListener, passing the owning wrapper,
 * and does nothing when no listener is set.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 拖动完成事件适配器。
 */
class SeekCompleteAdapter implements MediaPlayer.OnSeekCompleteListener {
	final MediaPlayerControl.SeekCompleteListener listener;
	final MediaPlayerWrapper wrapper;

	SeekCompleteAdapter(MediaPlayerWrapper wrapper,
			MediaPlayerControl.SeekCompleteListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onSeekComplete(MediaPlayer plr) {
		if (listener != null) {
			listener.onSeekComplete(wrapper);
		}
	}
}
