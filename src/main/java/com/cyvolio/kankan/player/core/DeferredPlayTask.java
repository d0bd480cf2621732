/*
 * Runnable that starts the given item on the player view from position 0 with the stored autoPlay
 * flag. It then marks the view started and calls its callback's onBack when a callback is set.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.PlayItem;

class DeferredPlayTask implements Runnable {

	final KankanPlayerView playerView;
	final PlayItem item;
	final boolean autoPlay;

	DeferredPlayTask(KankanPlayerView playerView, PlayItem item, boolean autoPlay) {
		this.playerView = playerView;
		this.item = item;
		this.autoPlay = autoPlay;
	}

	@Override
	public void run() {
		playerView.startPlayback(item, 0, false, autoPlay);
		playerView.isStarted = true;
		if (playerView.callback != null) {
			playerView.callback.onBack();
		}
	}
}
