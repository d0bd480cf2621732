/*
 * Opens the detail screen for a VideoCardAdapter card's video when its poster is tapped. It calls
 * VideoDetailContentActivity.launchIfNotCurrent with the adapter's context and false.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;

class PosterClickListener implements View.OnClickListener {

    final VideoCardAdapter owner;
    final VideoInfo video;

    PosterClickListener(VideoCardAdapter o, VideoInfo v) {
        super();
        owner = o;
        video = v;
    }

    @Override
    public void onClick(View v) {
        VideoDetailContentActivity.launchIfNotCurrent(owner.context, video, false);
    }
}
