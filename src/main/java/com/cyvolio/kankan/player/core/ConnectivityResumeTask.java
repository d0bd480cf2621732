/*
 * First runnable given to the mobile-network play dialog. Running it restarts playback through the
 * player view's controller callback.
 */
package com.cyvolio.kankan.player.core;

class ConnectivityResumeTask implements Runnable {

    final ConnectivityReceiver owner;

    ConnectivityResumeTask(ConnectivityReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playerView.controllerCallback.start();
    }
}
