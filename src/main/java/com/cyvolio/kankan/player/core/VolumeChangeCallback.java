/*
 * Volume listener registered for the large controller; onVolumeChanged receives the controller and
 * the new level but does nothing with either.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.audio.VolumeController;
import com.cyvolio.kankan.player.widget.KankanControllerVolumeView;

class VolumeChangeCallback implements KankanControllerVolumeView.VolumeChangeListener {

    final KankanControllerViewLarge controller;

    VolumeChangeCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onVolumeChanged(VolumeController volumeController, float volume) {
    }
}
