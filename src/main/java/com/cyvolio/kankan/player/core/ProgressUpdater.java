/*
 * Saves the play record on a repeating timer. Each run saves and then reposts itself on
 * reportHandler after reportInterval.
 */
package com.cyvolio.kankan.player.core;

class ProgressUpdater implements Runnable {

    final KankanPlayerView playerView;

    ProgressUpdater(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void run() {
        playerView.savePlayRecord();
        playerView.reportHandler.postDelayed(this, playerView.reportInterval);
    }
}
