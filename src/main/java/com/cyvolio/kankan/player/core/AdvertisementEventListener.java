/*
 * Turns advertisement view events into player view actions, reaching the controller through
 * controllerCallback and the host through callback. Resume and skip act only while inAdvertisement
 * is set, and skip walks the ad list by index until none remain.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanAdvertisementView;

class AdvertisementEventListener implements KankanAdvertisementView.AdvertisementListener {

    final KankanPlayerView playerView;

    AdvertisementEventListener(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void onTitleClick() {
        if (playerView.callback != null)
            playerView.callback.onPlayingChanged(true);
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onCloseClick() {
        playerView.controllerCallback.switchMode(0);
    }

    @Override
    public void onActionClick() {
        playerView.controllerCallback.onBack(playerView.playMode);
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public int getPosition() {
        return playerView.controllerCallback.getCurrentPosition();
    }

    @Override
    public void onResume() {
        // On resume the content player is stopped and the ad timer restarted, with the progress
        // hidden, before the ad start is reported again.
        if (playerView.inAdvertisement) {
            playerView.videoView.stopPlayer();
            playerView.advertisementView.startTimer();
            playerView.advertisementView.hideProgress();
            playerView.advertisementView.reportAdBegin();
        }
    }

    @Override
    public void onSkip() {
        if (playerView.inAdvertisement) {
            playerView.advertisementView.stopTimer();
            playerView.advertisementView.reportAdEnd();

            // Example: skipping at index 0 when a next ad exists plays index 1; when none is left,
            // quitAdvertisement is called.
            if (playerView.advertisementView.hasNextAd()) {
                int index = playerView.advertisementView.getIndex();
                playerView.playAdvertisement(index + 1);
            } else {
                playerView.quitAdvertisement();
            }

        }
    }
}
