package com.cyvolio.kankan.player.core;

/**
 * Only refreshes the controls through the controller's listener.
 */
class ResumeAfterSwitchTask implements Runnable {

    final SourceChangeCallback owner;

    ResumeAfterSwitchTask(SourceChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.listener.refreshControls();
    }
}
