/*
 * Turns seek bar changes into music-stream volume changes, skipping one change for each flag the
 * popup sets.
 */
package com.cyvolio.kankan.player.widget;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumePopup owner;

	VolumeSeekListener(VolumePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each flag drops exactly one callback and is cleared here, so the next change goes
		// through.
		if (owner.skipProgressUpdate) {
			owner.skipProgressUpdate = false;
			return;
		}
		
		if (owner.keyAdjusting) {
			owner.keyAdjusting = false;
			return;
		}

		// Example: progress 46 of max 100 gives 0.46; with a stream max of 15 this sets 15 × 0.46
		// = 6.9, truncated to 6.
		float volume = (float) progress / seekBar.getMax();

		// 音量范围为[0, 1]
		if (volume < 0 || volume > 1 || owner.player == null) {
			return;
		}
		
		int newvol = (int) (owner.player.getMaxVolume(AudioManager.STREAM_MUSIC)*volume);
		owner.player.setVolume(AudioManager.STREAM_MUSIC, newvol, 0);
		if (owner.listener != null) {
			owner.listener.onVolumeChanged(owner.player, volume);
		}

	}

}
