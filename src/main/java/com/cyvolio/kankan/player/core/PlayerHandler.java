package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

    final KankanPlayerView playerView;

    PlayerHandler(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 refreshes captions with the position in whole seconds plus one: 61500 ms gives
        // 61 + 1 = 62.
        switch (msg.what) {
            case 1:
                playerView.captionView.update(playerView.controllerCallback.getCurrentPosition() / 1000 + 1);
                break;
            default:
        }
    }
}
