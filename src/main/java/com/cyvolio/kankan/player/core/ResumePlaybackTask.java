/*
 * Runnable run for a ConnectivityReceiver. It marks the receiver's player view resumed and saves
 * the play record before branching on the play mode.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.PlayerUtils;

class ResumePlaybackTask implements Runnable {

	final ConnectivityReceiver host;

	ResumePlaybackTask(ConnectivityReceiver host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.playerView.resumed = true;
		host.playerView.savePlayRecord();
		// Mode two resumes playback. Other modes hide the matching controller and show the cover.
		if (PlayerUtils.isTypeTwo(host.playerView.playMode)) {
			host.playerView.controllerCallback.start();
		} else {
			if (PlayerUtils.isTypeZero(host.playerView.playMode)) {
				host.playerView.largeController.hide();
				host.playerView.controllerCallback.pause();
			} else if (PlayerUtils.isTypeOne(host.playerView.playMode)) {
				host.playerView.smallController.hide();
				host.playerView.controllerCallback.pause();
			}
			host.playerView.coverView.show();
			host.playerView.coverView.showStart();
		}
	}
}
