/*
 * Updates the cover's progress bar once a second with MSG_PROGRESS messages. It runs on the looper
 * of the thread that created it. showCoverAt starts the loop and stopPlayback removes pending
 * ticks.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {
    final VideoPlayerController owner;

    PlayProgressHandler(VideoPlayerController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoPlayerController.MSG_PROGRESS:
                // A new tick is scheduled only while tracking is on, the current item exists with
                // a positive duration, and the controller is active. If any of these fails, the
                // loop ends until showCoverAt restarts it.
                if (owner.progressTracking && owner.adapter != null && owner.adapter.getItem(owner.playingIndex) != null && owner.adapter.getItem(owner.playingIndex).getDuration() > 0) {
                    if (owner.active) {
                        // The duration is multiplied by 1000 before dividing. Position 30000 with
                        // duration 120 gives 30000 / 120000 = 0.25.
                        float progress = owner.playerView.getPosition() / 1f / (owner.adapter.getItem(owner.playingIndex).getDuration() * 1000);
                        owner.coverView.setProgress(progress);
                        sendEmptyMessageDelayed(VideoPlayerController.MSG_PROGRESS, 1000L);
                    }
                }
                break;
        }
    }
}
