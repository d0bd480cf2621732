/*
 * Click handler for one video cell: hands the VideoInfo captured at bind time to the
 * VideoRowAdapter's listener as it stands at tap time, if one is set.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.VideoInfo;

class VideoClickListener implements View.OnClickListener {
    final VideoRowAdapter adapter;
    final VideoInfo video;

    VideoClickListener(VideoRowAdapter videoRowAdapter, VideoInfo videoInfo) {
        this.adapter = videoRowAdapter;
        this.video = videoInfo;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onVideoClick(this.video);
        }
    }
}
