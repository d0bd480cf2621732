/*
 * Relays engine video size changes to a VideoSizeListener with the owning wrapper and the width
 * and height unchanged; nothing happens when no listener is set.
 */
package com.cyvolio.kankan.player.engine;

import com.alnolia.media.MediaPlayer;

/**
 * 视频尺寸改变事件适配器。
 */
class VideoSizeAdapter implements MediaPlayer.OnVideoSizeChangedListener {
	final MediaPlayerControl.VideoSizeListener listener;
	final MediaPlayerWrapper wrapper;

	VideoSizeAdapter(MediaPlayerWrapper wrapper, MediaPlayerControl.VideoSizeListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer plr, int w, int h) {
		if (listener != null) {
			listener.onVideoSizeChanged(wrapper, w, h);
		}
	}
}
