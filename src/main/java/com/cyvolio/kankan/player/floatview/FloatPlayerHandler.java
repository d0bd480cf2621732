/*
 * Drives the float player's progress loop: message 101 refreshes the bar when progress is enabled,
 * then reposts itself one second later, so one send keeps it running until removeMessages clears
 * it.
 */
package com.cyvolio.kankan.player.floatview;

import android.os.Handler;
import android.os.Message;

class FloatPlayerHandler extends Handler {
    final FloatPlayerView owner;
    FloatPlayerHandler(FloatPlayerView player){
        owner = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // progress update, repeated every second
            case 101:
                if(owner.progressEnabled) {
                    owner.updateProgress();
                }
                sendEmptyMessageDelayed(101, 1000L);
                break;
        }
    }
}
