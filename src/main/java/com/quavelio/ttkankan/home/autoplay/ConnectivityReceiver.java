/*
 * Records the player position when a connectivity broadcast arrives and no network is available,
 * saving it in the controller's resumePosition for onPlayItemChanged to use.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final VideoPlayerController owner;

    ConnectivityReceiver(VideoPlayerController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!com.alnolia.phone.netalert.NetworkAlert.getInstance().isNetworkAvailable()) {
            owner.resumePosition = owner.playerView.getPosition();
            // coverView can be null here, so it is checked before it is hidden.
            if (owner.coverView != null && owner.coverView.isShown()) {
                owner.coverView.hide();
            }
        }
    }
}
