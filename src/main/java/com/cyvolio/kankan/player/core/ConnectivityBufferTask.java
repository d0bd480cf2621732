/*
 * Second runnable given to the mobile-network play dialog. It calls the player view callback's
 * onPrepared, but only when a callback exists and the controls are not visible.
 */
package com.cyvolio.kankan.player.core;

class ConnectivityBufferTask implements Runnable {

    final ConnectivityReceiver owner;

    ConnectivityBufferTask(ConnectivityReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.playerView.callback != null && !owner.playerView.controlsVisible) {
            owner.playerView.callback.onPrepared();
        }
    }
}
