/*
 * Callback for an ad load that ties the load to a pending playback request. When the load starts,
 * it hides the controls, calls showLoadError with the item's title and stops the current player.
 * When the load finishes, it always continues with startPlay, passing the item, play type and ad
 * flag it was built with.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.phone.advertisement.cache.AdLoadTask;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.player.PlayItem;

class AdLoadPlayCallback implements AdLoadTask.AdLoadCallback {

    final PlayerControlListener controller;
    final PlayItem item;
    final int playType;
    final boolean playAdvertisement;

    AdLoadPlayCallback(PlayerControlListener controller, PlayItem item,
            int playType, boolean playAdvertisement) {
        this.controller = controller;
        this.item = item;
        this.playType = playType;
        this.playAdvertisement = playAdvertisement;
    }

    @Override
    public void onStart() {
        controller.playerView.controlsVisible = false;
        controller.playerView.showLoadError(item.getDisplayTitle());
        controller.playerView.videoView.stopPlayer();
    }

    @Override
    public void onLoaded(AdInfo ai) {

        // Only an ad whose first creative has a non-empty image URL resets the ad view, refreshes
        // its duration and sets hasAdvertisement, which startPlay checks before showing an ad. A
        // null ad or an empty creatives array goes straight to startPlay.
        if (ai != null) {
            if (ai.creatives.length > 0) {
                if (!TextUtils.isEmpty(ai.creatives[0].imageUrl)) {
                    controller.playerView.advertisementView.reset();
                    controller.playerView.advertisementView.updateDuration();
                    controller.playerView.hasAdvertisement = true;
                    controller.startPlay(item, playType, playAdvertisement);
                } else {
                    controller.startPlay(item, playType, playAdvertisement);
                }
            } else {
                controller.startPlay(item, playType, playAdvertisement);
            }
        } else {
            controller.startPlay(item, playType, playAdvertisement);
        }

    }

}
