/*
 * Handles connectivity broadcasts for the player view and skips them entirely during an
 * advertisement. When Wi-Fi is enabled or enabling, or is disabling while no mobile link is
 * connected, the isStopped flag is cleared. Otherwise, for a remote playlist that has started and
 * is not yet stopped, a connecting mobile link marks the view stopped. If the warning setting is
 * on, it first pauses playback and shows a dialog whose runnables either resume playback or call
 * the view callback. When no network is available, a ResumePlaybackTask is posted to the report
 * handler.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.alnolia.logging.Log;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.storage.AppPreferences;
import com.cyvolio.kankan.player.util.PlayerUtils;

class ConnectivityReceiver extends BroadcastReceiver {

    final KankanPlayerView playerView;

    ConnectivityReceiver(KankanPlayerView owner) {
        playerView = owner;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (playerView.inAdvertisement) {
            return;
        }

        // The latest Wi-Fi state is written onto the view, not just kept in a local variable.
        playerView.wifiState = playerView.wifiManager.getWifiState();
        NetworkAlert alert = NetworkAlert.getInstance();

        // For example, WIFI_STATE_DISABLING while the network is available and a mobile link is
        // connecting fails this test and falls through to the stopped-state checks.
        if (playerView.wifiState == WifiManager.WIFI_STATE_ENABLED
                || playerView.wifiState == WifiManager.WIFI_STATE_ENABLING
                || (playerView.wifiState == WifiManager.WIFI_STATE_DISABLING && !(alert.isNetworkAvailable() && alert
                        .isMobileConnecting()))) {
            playerView.isStopped = false;
        } else {
            if (PlayerUtils.isRemotePlayer(playerView.playList)
                    && playerView.isStarted && !playerView.isStopped) {
                boolean playDialogShowing = alert.isPlayDialogShowing();
                boolean exitDialogShowing = alert.isExitDialogShowing();
                // When a play dialog, an exit dialog or the cover view is already showing, the
                // broadcast is dropped without touching isStopped and without posting anything.
                if (playDialogShowing || exitDialogShowing
                        || playerView.coverView.isShowing())
                    return;

                // 是否为移动网络
                boolean mobileConnecting = alert.isMobileConnecting();
                // 设置里开启移动网络提示
                boolean networkWarningOff = !AppPreferences.getInstance(context)
                        .isSettingNetworkWaring();
                // 设置里开启了移动网络下载
                AppPreferences.getInstance(context).isMobileDownload();

                if (mobileConnecting) {

                    // networkWarningOff is the inverse of the setting, so this branch runs when
                    // the mobile-network warning is enabled.
                    if (networkWarningOff == false) {
                        Log.d("mConnectivityReceiver 询问是否继续");
                        // 弹出对话框
                        playerView.controllerCallback.pause();
                        alert.showPlayDialog(playerView.activity, 0,
                                new ConnectivityResumeTask(this),
                                new ConnectivityBufferTask(this));
                    }

                    // Set whether or not the dialog was shown, so later broadcasts skip this block
                    // until the Wi-Fi branch above clears the flag.
                    playerView.isStopped = true;
                    return;
                }

            }

            // Reached when Wi-Fi is off and either the remote-playback checks did not apply or no
            // mobile link was connecting.
            if (!alert.isNetworkAvailable()) {
                playerView.reportHandler.post(new ResumePlaybackTask(this));
            }
        }
    }

}
