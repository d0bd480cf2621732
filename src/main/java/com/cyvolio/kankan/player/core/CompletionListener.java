package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.util.PlayerUtils;

class CompletionListener implements MediaPlayerControl.OnCompletionListener {

    final KankanPlayerView playerView;

    CompletionListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onCompletion(MediaPlayerControl mp) {

        Log.d("onCompletion");

        // Landscape-only and standalone players forward completion first. callback must be
        // non-null on this path.
        if (PlayerUtils.isLandscapeOnly() || PlayerUtils.isStandalonePlayer()) {
            playerView.callback.onPlayerEvent(17);
            playerView.controllerCallback.onPlayEvent(1);

        }

        if (playerView.inAdvertisement) {
            playerView.advertisementView.finishCurrent();
            int index = playerView.advertisementView.getCurrentIndex();
            // Ads play in index order. After the last one, ad mode is left.
            if (playerView.advertisementView.hasNext()) {
                playerView.playAdvertisement(index + 1);
            } else {
                playerView.quitAdvertisement();
            }
        } else {
            playerView.controlsVisible = false;

            // Stops only if stop-on-completion is set and either there is no next item or the
            // current one is not continuous. Otherwise quitInner runs unless blocked.
            if (playerView.controllerCallback.isStopOnCompletion()
                    && (!playerView.playList.hasNext() || !playerView.playList.getCurrent().isContinuous())) {
                // 播放完毕
                playerView.largeController.showCompletion();
                if (playerView.captionView != null) {
                    playerView.captionView.clear();
                }
                playerView.controllerCallback.onPlayCompleted();
            } else {
                if (!playerView.blocked) {
                    playerView.quitInner();
                    if (PlayerUtils.isFloatingMode(playerView.playMode)) {
                    }
                }
            }

        }
    }
}
