/*
 * Passes the engine's buffering percentage to the player view's buffering indicator, and turns any
 * value outside 1..100 into 0.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class BufferingUpdateListener implements MediaPlayerControl.PlaybackBufferingListener {

    final KankanPlayerView playerView;

    BufferingUpdateListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPlaybackBufferingUpdate(MediaPlayerControl mp, int percentage) {
        // Zero, negative values and values above 100 all take the else branch. For example, 150 is
        // shown as 0.
        if (percentage > 0 && percentage <= 100) {
            playerView.bufferingView.setProgress(percentage);
        } else {
            playerView.bufferingView.setProgress(0);
        }
    }
}
