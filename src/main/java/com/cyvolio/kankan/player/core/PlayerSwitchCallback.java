/*
 * Applies a quality choice from the selection popup to the current item. On a remote player where
 * the user has allowed mobile play, playback is paused, that allowance is cleared and a network
 * dialog is shown whose runnables either switch the level or resume playback. Otherwise the item's
 * index is set to the level's code and the item is replayed through playWithAd.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlayItem;
import com.cyvolio.kankan.player.quality.QualityLevel;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.SelectionPopup;

class PlayerSwitchCallback implements SelectionPopup.SelectionListener {

    final KankanControllerViewLarge controller;

    PlayerSwitchCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onItemPicked(QualityLevel level) {
        // The popup is dismissed before any checks, so it closes even when no switch follows.
        controller.qualityPopup.dismiss();

        PlayItem item = controller.player.getCurrentItem();

        // Nothing switches if the level or the item is null, or if the index already equals the
        // level's code; for example, picking code 2 while the index is 2 only closes the popup.
        if (level != null && item != null && item.getIndex() != level.getCode()) {
            NetworkAlert alert = NetworkAlert.getInstance();
            if (PlayerUtils.isRemotePlayer(controller.player) && alert.isMobilePlayAllowedByUser()) {
                controller.listener.pause();
                alert.setMobilePlayAllowed(false);
                alert.showPlayDialogIfNetwork(controller.getContext(), 0,
                        new SwitchPlayerTask(this, item, level),
                        new ResumeControllerTask(this));
            } else {
                item.setIndex(level.getCode());
                controller.listener.playWithAd(item, 2, false);
            }
        }

    }

    @Override
    public void onDismiss() {
        // The quality button is deselected on every dismissal, and default controls are re-shown
        // only while the controller is visible.
        controller.qualityLayout.setSelected(false);

        if (controller.isShowing()) {
            controller.showDefault();
        }
    }
}
