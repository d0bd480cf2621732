/*
 * Runnable tied to a player view; its run does nothing.
 */
package com.cyvolio.kankan.player.core;

class NoopRunnable implements Runnable {

    final KankanPlayerView playerView;

    NoopRunnable(KankanPlayerView view) {
        playerView = view;
    }
    
    @Override
    public void run() {
    }
}
