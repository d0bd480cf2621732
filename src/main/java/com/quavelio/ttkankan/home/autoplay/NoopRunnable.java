/*
 * Empty cancel action passed to the mobile-data play dialog; running it does nothing.
 */
package com.quavelio.ttkankan.home.autoplay;

class NoopRunnable implements Runnable {
    final VideoPlayerController owner;

    NoopRunnable(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
