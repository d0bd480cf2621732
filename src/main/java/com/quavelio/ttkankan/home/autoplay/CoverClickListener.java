/*
 * Passes a click on the floating cover's remove button to the controller's stopPlayback, which
 * hides the player and cover and resets playback state.
 */
package com.quavelio.ttkankan.home.autoplay;

import android.view.View;

import com.quavelio.ttkankan.player.view.KankanPlayerFloatCoverView;

class CoverClickListener implements KankanPlayerFloatCoverView.OnRemoveClickListener {
    final VideoPlayerController owner;

    CoverClickListener(VideoPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveClick(View v) {
        owner.stopPlayback();
    }
}
