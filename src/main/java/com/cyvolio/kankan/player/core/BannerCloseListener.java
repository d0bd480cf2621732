/*
 * Banner listener that reports onPlayingChanged(false) to the player view's callback on a banner
 * click, when a callback is set.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanBannerView;

class BannerCloseListener implements KankanBannerView.BannerListener {

    final KankanPlayerView playerView;

    BannerCloseListener(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void onBannerClick() {
        if (playerView.callback != null)
            playerView.callback.onPlayingChanged(false);
    }
}
