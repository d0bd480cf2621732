/*
 * Pauses or resumes the float player from the headset broadcast's "state" extra, going through the
 * controller listener so the wake lock, play button and buffering display change together.
 */
package com.cyvolio.kankan.player.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机事件监听
 */
class HeadsetStateReceiver extends BroadcastReceiver {

	final FloatPlayerView floatView;
	
	HeadsetStateReceiver(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which reaches the default case and is ignored.
		int state = intent.getIntExtra("state", -1);
		switch (state) {
		case 0:
			if (floatView.controllerListener.isPlaying()) {
				floatView.controllerListener.pause();
			}
			break;
		case 1:
			// A plug-in event restarts playback only when the video is not already playing and
			// needsInitialStart is set.
			if (!floatView.controllerListener.isPlaying() && floatView.needsInitialStart) {
				floatView.controllerListener.start();
			}
			break;
		default:
			break;
		}
	}
}
