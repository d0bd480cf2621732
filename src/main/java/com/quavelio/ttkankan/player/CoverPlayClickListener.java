/*
 * Handles the play button on the player cover. It checks device support, then network, and only
 * then starts playback through setEpisodeData with the bundle given at construction.
 */
package com.quavelio.ttkankan.player;

import android.os.Bundle;
import android.view.View;

import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.R;

/**
 * 封面  播放按钮 点击事件
 */
class CoverPlayClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;
    final Bundle bundle;


    CoverPlayClickListener(VideoPlayerFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        // On an unsupported device a toast appears and the tap-to-play cover stays up.
        if (!DeviceInfo.isSupported()) {
            Toaster.showRes(R.string.player_low_device_supported);
            fragment.showCoverWithBg();
        } else if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            // With no network, only the network dialog is shown and playback is not started.
            NetworkAlert.getInstance().showMobileDialog(fragment.getActivity(), null, null);
        } else if (fragment.episodeList != null) {
            // On a mobile connection the tap-to-play cover stays up while playback starts;
            // otherwise the loading overlay is shown.
            if (NetworkUtil.isMobileConnected(AppContext.getContext())) {
                fragment.showCoverWithBg();
            } else {
                fragment.showCover();
            }
            fragment.setEpisodeData(fragment.episodeList, bundle);
        }
    }
}
