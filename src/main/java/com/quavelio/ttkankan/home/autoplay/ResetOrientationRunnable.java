/*
 * Clears PlayerUtils flag D, which onScroll checks first. onPlayStateChanged posts it with a 200
 * ms delay.
 */
package com.quavelio.ttkankan.home.autoplay;

import com.cyvolio.kankan.player.util.PlayerUtils;

class ResetOrientationRunnable implements Runnable {
    final VideoPlayerController owner;

    ResetOrientationRunnable(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerUtils.setFlagD(false);
    }
}
