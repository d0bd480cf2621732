/*
 * Handler bound to the player view that only logs each message it receives; it takes no other
 * action for any message.
 */
package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

import com.alnolia.logging.Log;

class PlayerViewMessageHandler extends Handler {

    final KankanPlayerView playerView;

    PlayerViewMessageHandler(KankanPlayerView owner) {
        playerView = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("KankanPlayerView", "handleMessage,msg:" + msg);
    }

}
