/*
 * Forwards any click to the KankanBannerView listener's onBannerClick, and ignores the click while
 * that listener is null.
 */
package com.cyvolio.kankan.player.widget;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final KankanBannerView bannerView;

    BannerClickListener(KankanBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View v) {
        if (bannerView.listener != null) {
            bannerView.listener.onBannerClick();
        }
    }
}
