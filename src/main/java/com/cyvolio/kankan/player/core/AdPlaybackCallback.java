/*
 * Readiness probe that startPlay installs on the video view before an ad plays; isReady returns
 * true on every call.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class AdPlaybackCallback implements MediaPlayerControl.ReadyProbe {

    final PlayerControlListener controller;

    AdPlaybackCallback(PlayerControlListener controller) {
        this.controller = controller;
    }

    @Override
    public boolean isReady() {
        return true;
    }

}
