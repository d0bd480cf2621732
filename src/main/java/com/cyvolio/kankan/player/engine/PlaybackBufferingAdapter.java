/*
 * Forwards the engine's playback-buffering percentage to a PlaybackBufferingListener, passing the
 * owning wrapper instead of the engine; with no listener set, the update is ignored.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 播放缓冲进度事件适配器。
 */
class PlaybackBufferingAdapter implements MediaPlayer.OnPlaybackBufferingUpdateListener {
	final MediaPlayerControl.PlaybackBufferingListener listener;
	final MediaPlayerWrapper wrapper;

	PlaybackBufferingAdapter(MediaPlayerWrapper wrapper,
			MediaPlayerControl.PlaybackBufferingListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onPlaybackBufferingUpdate(MediaPlayer plr, int percent) {
		if (listener != null) {
			listener.onPlaybackBufferingUpdate(wrapper, percent);
		}
	}
}
