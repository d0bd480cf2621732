/*
 * Handles taps on the cover view over the player. Play first checks the network, then either
 * retries through playAuto or hides the cover and starts playback. Replay and close hide the cover
 * and restart the current list item through playWithAd without an ad, using play types 3 and 4.
 */
package com.cyvolio.kankan.player.core;

import android.widget.Toast;

import com.alnolia.phone.netalert.NetworkAlert;
import com.cyvolio.kankan.player.widget.KankanCoverView;

class CoverClickListener implements KankanCoverView.CoverListener {
    final KankanPlayerView playerView;

    CoverClickListener(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void onPlayClick() {
        NetworkAlert networkAlert = NetworkAlert.getInstance();
        if (!networkAlert.isNetworkAvailable()) {
            Toast.makeText(playerView.activity, "请连接网络后重试", Toast.LENGTH_SHORT).show();
        } else {
            // A pending retry is used once: playAuto runs and the flag is cleared, so the next tap
            // takes the normal start path.
            if (playerView.pendingRetry) {
                playerView.playAuto();
                playerView.pendingRetry = false;
            } else {
                playerView.loadingFirst = true;
                playerView.coverView.hide();
                playerView.controllerCallback.start();
                // autoPlayFlag makes the play record save only on the first manual start, and only
                // if the media is already prepared.
                if (!playerView.autoPlayFlag) {
                    playerView.autoPlayFlag = true;
                    if (playerView.isPrepared)
                        playerView.savePlayRecord();
                }
            }
        }
    }

    @Override
    public void onReplayClick() {
        playerView.coverView.hide();
        playerView.controllerCallback.playWithAd(playerView.playList.getCurrent(), 3,
                false);
    }

    @Override
    public void onCloseClick() {
        playerView.coverView.hide();
        playerView.controllerCallback.playWithAd(playerView.playList.getCurrent(), 4,
                false);
    }

    @Override
    public void onShareClick() {
        if (playerView.callback != null)
            playerView.callback.onPlayingChanged(false);
    }

    @Override
    public void onBackClick() {
        playerView.controllerCallback.onBack(playerView.playMode);
    }
}
