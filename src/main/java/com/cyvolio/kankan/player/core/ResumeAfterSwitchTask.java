/*
 * Second runnable given to the source-change network dialog. It reaches the large controller
 * through its owning SourceChangeCallback.
 */
package com.cyvolio.kankan.player.core;

/**
 * Resumes playback through the controller's listener.
 */
class ResumeAfterSwitchTask implements Runnable {

    final SourceChangeCallback owner;

    ResumeAfterSwitchTask(SourceChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.listener.start();
    }
}
