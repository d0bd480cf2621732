/*
 * Handles playback errors. During ads it reports the ad end and posts the error codes with the ad
 * index. It then either stops the player and plays the next ad, or leaves ad mode. For content it
 * shows a load error unless the view is blocked.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class ErrorListener implements MediaPlayerControl.ErrorListener {

    final KankanPlayerView playerView;

    ErrorListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onError(MediaPlayerControl mp, int what, int extra) {
        Log.d("onError");

        if (playerView.inAdvertisement) {
            playerView.advertisementView.reportAdEnd();
            int index = playerView.advertisementView.getIndex();
            // 统计错误
            playerView.postSeek(index, what, extra);
            if (playerView.advertisementView.hasNextAd()) {
                // The player is stopped here before the next ad starts, which the completion path
                // does not do.
                playerView.videoView.stopPlayer();
                playerView.playAdvertisement(index + 1);
            } else {
                playerView.quitAdvertisement();
            }
        } else {

            playerView.controlsVisible = false;

            if (!playerView.blocked) {
                // The message is the two codes joined by a comma: what=1 and extra=-1004 give
                // "1,-1004".
                playerView.showLoadError(Integer.toString(what) + ","
                        + Integer.toString(extra));
            }
        }

        // Every path returns true, reporting the error as handled.
        return true;
    }
}
