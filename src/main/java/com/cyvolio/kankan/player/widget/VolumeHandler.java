/*
 * Shows or hides a KankanVolumeView. A message with what 0 calls the listener's onVisible, if set,
 * and makes the view visible. A message with what 1 clears animations, then hides. Other messages
 * are ignored.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VolumeHandler extends Handler {
    final KankanVolumeView volumeView;

    VolumeHandler(KankanVolumeView volumeView) {
        this.volumeView = volumeView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            if (volumeView.listener != null) {
                volumeView.listener.onVisible();
            }
            volumeView.setVisibility(View.VISIBLE);
            break;

        case 1:
            // Clearing first cancels any show or hide animation that is still running.
            volumeView.clearAnimation();
            // An arg1 of 100 hides the view at once; any other value plays volumeView.hideAnimation.
            if (msg.arg1 == 100) {
                volumeView.setVisibility(View.GONE);
            } else {
                volumeView.startAnimation(volumeView.hideAnimation);
            }
            break;

        default:
            break;
        }
    }
}
