package com.cyvolio.kankan.player.core;

/**
 * Each run resumes playback through the controller's listener.
 */
class LargeControllerRefreshTask implements Runnable {

    final KankanControllerViewLarge controller;

    LargeControllerRefreshTask(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void run() {
        controller.listener.start();
    }
}
