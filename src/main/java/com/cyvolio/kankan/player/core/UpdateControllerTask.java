package com.cyvolio.kankan.player.core;

/**
 * Each run plays the next episode through the controller's listener.
 */
class UpdateControllerTask implements Runnable {

    final KankanControllerViewLarge controller;

    UpdateControllerTask(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void run() {
        controller.listener.playNext();
    }
}
