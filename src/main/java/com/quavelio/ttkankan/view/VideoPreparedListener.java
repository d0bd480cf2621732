/*
 * Starts playback once background preparation finishes, unless the view's player already reports
 * that it is playing.
 */
package com.quavelio.ttkankan.view;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerView player;

	VideoPreparedListener(VideoPlayerView player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (player.mediaPlayer.isPlaying() == false) {
			mp.start();
		}
	}
}
