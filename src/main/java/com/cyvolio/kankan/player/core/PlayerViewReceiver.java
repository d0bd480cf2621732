/*
 * Broadcast receiver that holds the player view it was created for; its onReceive returns at once
 * without reading the intent.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerViewReceiver extends BroadcastReceiver {

    final KankanPlayerView playerView;

    PlayerViewReceiver(KankanPlayerView owner) {
        playerView = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
