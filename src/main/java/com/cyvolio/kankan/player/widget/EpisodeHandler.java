/*
 * After normal dispatch, redraws the episode grid when a message with what 1000 arrives while the
 * popup is showing. Every other message gets only the default dispatch.
 */
package com.cyvolio.kankan.player.widget;

import android.os.Handler;
import android.os.Message;

class EpisodeHandler extends Handler {
    final EpisodeSelectPopup episodeSelect;

    EpisodeHandler(EpisodeSelectPopup episodeSelect) {
        this.episodeSelect = episodeSelect;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The default dispatch runs first, so any message callback or handleMessage finishes
        // before the grid refresh.
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1000:
            if (episodeSelect.isShowing()) {
                episodeSelect.adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

}
