/*
 * Reacts to the surface lifecycle, and only destruction does work. When the view is not blocked,
 * losing the surface during an ad stops the ad timer and enters ad mode. For content it calls
 * onPlaybackBusy and dismisses any dialog that is showing.
 */
package com.cyvolio.kankan.player.core;

import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class SurfaceStateListener implements MediaPlayerControl.SurfaceCallback {

    final KankanPlayerView playerView;

    SurfaceStateListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("surfaceDestroyed");
        // While the view is blocked, losing the surface is ignored completely.
        if (playerView.blocked) {
            // do nothing
        } else {
            if (playerView.inAdvertisement) {
                // PreparedListener starts the timer again and calls exitAdMode when the ad is next
                // prepared.
                playerView.advertisementView.stopTimer();
                playerView.advertisementView.enterAdMode();
            } else {

                if (playerView.blocked) {
                }

                playerView.onPlaybackBusy();

                if (playerView.dialog != null && playerView.dialog.isShowing()) {
                    playerView.dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("surfaceCreated");
    }
}
