/*
 * Passes each volume call straight to the system AudioManager for the given stream type.
 */
package com.cyvolio.kankan.player.audio;

import android.content.Context;
import android.media.AudioManager;

import com.alnolia.phone.app.AppController;

public class SystemVolumeController implements VolumeController {
	/**
	 * Looked up once per instance through the application context when the controller is created.
	 */
	private AudioManager audioManager = (AudioManager) AppController.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
	
	@Override
	public int getVolume(int streamType) {
		return audioManager.getStreamVolume(streamType);
	}

	@Override
	public int getMaxVolume(int streamType) {
		return audioManager.getStreamMaxVolume(streamType);
	}

	@Override
	public void setVolume(int streamType, int index, int flags) {
		audioManager.setStreamVolume(streamType, index, flags);
		
	}
}
