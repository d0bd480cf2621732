/*
 * Runnable whose run does nothing; it only holds a player view reference.
 */
package com.cyvolio.kankan.player.core;

class NoopTask implements Runnable {

	final KankanPlayerView playerView;

	NoopTask(KankanPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void run() {
		// do nothing
	}
}
