/*
 * Opens VideoDetailContentActivity for the captured video when a VideoDetailAdapter item is
 * tapped. It launches from the adapter's activity field.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;

class VideoOpenClickListener implements View.OnClickListener {

    final VideoDetailAdapter owner;
    final VideoInfo video;

    VideoOpenClickListener(VideoDetailAdapter o, VideoInfo vi) {
        owner = o;
        video = vi;
    }

    @Override
    public void onClick(View v) {
        VideoDetailContentActivity.launch(owner.activity, video);
    }

}
