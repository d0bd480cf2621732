/*
 * Second runnable given to the quality-switch network dialog. It reaches the large controller
 * through its owning PlayerSwitchCallback.
 */
package com.cyvolio.kankan.player.core;

/**
 * Resumes playback through the controller's listener.
 */
class ResumeControllerTask implements Runnable {

    final PlayerSwitchCallback owner;

    ResumeControllerTask(PlayerSwitchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.listener.start();
    }
}
