/*
 * Turns the engine's buffering-start and buffering-end info events into the float view's
 * shouldShowBuffering flag and the visibility of its indicator. Every event, including unhandled
 * codes, is reported back to the engine as consumed.
 */
package com.cyvolio.kankan.player.floatview;

import android.media.MediaPlayer;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class InfoListener implements MediaPlayerControl.InfoListener {

	final FloatPlayerView floatView;
	
	InfoListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public boolean onInfo(MediaPlayerControl mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			floatView.shouldShowBuffering = true;
			floatView.showBuffering();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			floatView.shouldShowBuffering = false;
			floatView.hideBuffering();
			break;
		default:
			break;
		}
		return true;
	}
}
