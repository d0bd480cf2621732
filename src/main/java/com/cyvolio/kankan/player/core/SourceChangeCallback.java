/*
 * Handles picks from the second episode popup on the large controller. It closes the audio-track
 * and caption popups, then switches only when the picked item's progress differs from the current
 * item's. On a remote player where the user has allowed mobile play, it pauses, clears that
 * allowance and shows a network dialog with SourceSwitchTask and ResumeAfterSwitchTask. Otherwise
 * it reports the change from the current item to the source item at that progress, then plays the
 * item at that progress through playWithAd. Dismissal deselects the audio-track button and its
 * label.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.PlayItem;
import com.cyvolio.kankan.player.util.PlayerUtils;
import com.cyvolio.kankan.player.widget.EpisodeSelectPopup2;

class SourceChangeCallback implements EpisodeSelectPopup2.SelectionListener {

    final KankanControllerViewLarge controller;

    SourceChangeCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onItemSelected(PlayItem item) {
        // Both popups close before the comparison, so they close even when nothing switches.
        controller.audioTrackPopup.hide();
        controller.dismissCaptionPopup();

        PlayItem playerable = controller.player.getCurrentItem();
        // For example, picking an item whose getProgress equals the current item's closes the
        // popups and stops here.
        if (playerable != null && item != null && item.getProgress() != playerable.getProgress()) {
            NetworkAlert alert = NetworkAlert.getInstance();
            if (PlayerUtils.isRemotePlayer(controller.player) && alert.isMobilePlayAllowedByUser()) {
                controller.listener.pause();
                alert.setMobilePlayAllowed(false);
                alert.showPlayDialogIfNetwork(controller.getContext(), 0,
                        new SourceSwitchTask(this, item),
                        new ResumeAfterSwitchTask(this));
            } else {
                PlayItem fromSourceItem = controller.player.getCurrentItem();
                PlayItem toSourceItem = controller.player.getSourceItem(item.getProgress());
                // The change is reported before the new item starts playing.
                controller.listener.onItemChanged(fromSourceItem, toSourceItem);

                // getProgress works as a lookup key into both getSourceItem and getItem; the
                // picked item itself is never played.
                PlayItem playItem = controller.player.getItem(item.getProgress());
                controller.listener.playWithAd(playItem, 1, true);
            }

        }
    }

    @Override
    public void onDismissed() {
        // Both the layout and the text are deselected before default controls are re-shown while
        // visible.
        controller.audioTrackLayout.setSelected(false);
        controller.audioTrackText.setSelected(false);

        if (controller.isShowing()) {
            controller.showDefault();
        }
    }
}
