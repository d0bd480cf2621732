/*
 * Pauses or resumes playback from the integer "state" extra of a broadcast, but only while the
 * player view is neither blocked nor in an advertisement. State 0 pauses a playing video unless a
 * resume is pending, and state 1 starts a stopped video only when a resume is pending.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryStateReceiver extends BroadcastReceiver {

    final KankanPlayerView playerView;

    BatteryStateReceiver(KankanPlayerView owner) {
        playerView = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1, which matches neither branch, so the broadcast is ignored.
        int extra = intent.getIntExtra("state", -1);

        if (extra == 0) {
            if (!playerView.blocked && !playerView.inAdvertisement) {
                if (playerView.controllerCallback.isPlaying() && !playerView.resumePending) {
                    playerView.controllerCallback.pause();
                }
            }
        } else if (extra == 1) {
            if (!playerView.blocked && !playerView.inAdvertisement) {
                if (!playerView.controllerCallback.isPlaying() && playerView.resumePending) {
                    playerView.controllerCallback.start();
                }
            }
        }
    }

}
