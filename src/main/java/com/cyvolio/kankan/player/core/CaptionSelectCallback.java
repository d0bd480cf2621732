/*
 * Passes caption-popup events to the large controller. Clearing a caption deselects the caption
 * button and its label. Picking a caption hands the record to the player listener if there is one.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.cyvolio.kankan.player.widget.CaptionSelectPopup;

class CaptionSelectCallback implements CaptionSelectPopup.CaptionSelectListener {

    final KankanControllerViewLarge controller;

    CaptionSelectCallback(KankanControllerViewLarge owner) {
        controller = owner;
    }

    @Override
    public void onCaptionCleared() {
        controller.captionLayout.setSelected(false);
        controller.captionText.setSelected(false);

        // showDefault runs only while the controller reports that it is showing.
        if (controller.isShowing()) {
            controller.showDefault();
        }
    }

    @Override
    public void onCaptionSelected(CaptionListRecord lrc) {
        if (controller.playerListener != null) {
            controller.playerListener.onCaptionSelected(lrc);
        }
    }
}
