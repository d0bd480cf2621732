/*
 * Applies a chosen caption entry by pointing the caption view at its file path; nothing happens
 * when the player view has no caption view.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.data.local.CaptionListRecord;

class CaptionSelectListener implements KankanPlayerView.CaptionListener {

    final KankanPlayerView playerView;

    CaptionSelectListener(KankanPlayerView view) {
        playerView = view;
    }

    @Override
    public void onCaptionSelected(CaptionListRecord info) {
        if (playerView.captionView != null)
            playerView.captionView.setPath(info.filepath);
    }

}
