/*
 * Receives audio focus changes for the float player, but onAudioFocusChange has an empty body, so
 * focus loss or gain changes nothing in playback.
 */
package com.cyvolio.kankan.player.floatview;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final FloatPlayerView floatView;
	
	AudioFocusListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
