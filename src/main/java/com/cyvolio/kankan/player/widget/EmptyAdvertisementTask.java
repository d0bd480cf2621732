/*
 * Runnable holding a KankanAdvertisementView whose run method is empty, so executing it has no
 * effect.
 */
package com.cyvolio.kankan.player.widget;

class EmptyAdvertisementTask implements Runnable {
    final KankanAdvertisementView advertisementView;

    EmptyAdvertisementTask(KankanAdvertisementView advertisementView) {
        this.advertisementView = advertisementView;
    }

    @Override
    public void run() {
    }
}
