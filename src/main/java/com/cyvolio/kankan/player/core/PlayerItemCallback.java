/*
 * Handles the large controller's episode list. Closing the list calls showDefault while the
 * controller is showing. Picking an episode does nothing when there is no player. If the listener
 * says the item is downloading, a wait message is shown as a toast. Otherwise the pick goes
 * through the network alert's showDefaultPlay with a CheckPlayerTask that carries the item.
 */
package com.cyvolio.kankan.player.core;

import android.widget.Toast;

import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.storage.DeviceInfo;
import com.quavelio.app.R;
import com.cyvolio.kankan.player.widget.EpisodeSelectPopup;

class PlayerItemCallback implements EpisodeSelectPopup.EpisodeSelectListener {

    final KankanControllerViewLarge controller;

    PlayerItemCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onEpisodeMenuDismissed() {
        if (controller.isShowing()) {
            controller.showDefault();
        }
    }

    @Override
    public void onEpisodeSelected(PlayItem item) {
        // The player is checked before the listener is asked about the item.
        if (controller.player != null) {
            if (controller.listener.isDownloading(item)) {
                DeviceInfo.showToast(controller.getContext(), controller.getResources().getString(R.string.kk_season_list_dialog_wait_msg), Toast.LENGTH_SHORT);
            } else {
                NetworkAlert alert = NetworkAlert.getInstance();
                alert.showDefaultPlay(controller.getContext(), 1,
                        new CheckPlayerTask(this, item));
            }
        }
    }
}
