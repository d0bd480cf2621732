package com.cyvolio.kankan.player.core;

/**
 * Each run asks the listener to refresh the controls.
 */
class LargeControllerRefreshTask implements Runnable {

    final KankanControllerViewLarge controller;

    LargeControllerRefreshTask(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void run() {
        controller.listener.refreshControls();
    }
}
