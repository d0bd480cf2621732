/*
 * Handles the end of playback. Under either of two PlayerUtils flags it first notifies the
 * callback and switches the controller mode. Then, during ads, it reports the finished ad and
 * either plays the next ad or leaves ad mode. For normal content it either shows the replay cover
 * or quits the inner player.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.util.PlayerUtils;

class CompletionListener implements MediaPlayerControl.CompletionListener {

    final KankanPlayerView playerView;

    CompletionListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onCompletion(MediaPlayerControl mp) {

        Log.d("onCompletion");

        // This runs before the ad/content split, so it fires when an ad finishes as well as when
        // content finishes.
        if (PlayerUtils.getFlagD() || PlayerUtils.getFlagG()) {
            playerView.callback.onPlayStateChanged(17);
            playerView.controllerCallback.switchMode(1);

        }

        if (playerView.inAdvertisement) {
            playerView.advertisementView.reportAdEnd();
            // The index is read after reportAdEnd, and the next ad is played at index + 1. For
            // example, index 0 plays ad 1.
            int index = playerView.advertisementView.getIndex();
            if (playerView.advertisementView.hasNextAd()) {
                playerView.playAdvertisement(index + 1);
            } else {
                playerView.quitAdvertisement();
            }
        } else {
            playerView.controlsVisible = false;

            // The replay cover needs a controllable controller and either no next item or a
            // non-seekable current item. In every other case control falls to quitInner below.
            if (playerView.controllerCallback.isControllable()
                    && (!playerView.playList.hasNext() || !playerView.playList.getCurrent().isSeekable())) {
                // 播放完毕
                playerView.coverView.showReplay();
                playerView.coverView.show();
                if (playerView.captionView != null) {
                    playerView.captionView.clearCaptions();
                }
                playerView.controllerCallback.refreshState();
            } else {
                // When the view is blocked, nothing is quit and the view keeps its current state.
                if (!playerView.blocked) {
                    playerView.quitInner();
                    if (PlayerUtils.isTypeTwo(playerView.playMode)) {
                    }
                }
            }

        }
    }
}
