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
        // Message 1 shows the caption for the playing position, in milliseconds like the caption
        // times.
        switch (msg.what) {
            case 1:
                playerView.captionView.showCaptionAt(playerView.controllerCallback.getCurrentPosition());
                break;
            default:
        }
    }
}
