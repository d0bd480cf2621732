package com.cyvolio.kankan.player.core;

/**
 * Only refreshes the controls through the controller's listener.
 */
class ResumeControllerTask implements Runnable {

    final PlayerSwitchCallback owner;

    ResumeControllerTask(PlayerSwitchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.listener.refreshControls();
    }
}
