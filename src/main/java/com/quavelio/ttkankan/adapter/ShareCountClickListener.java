/*
 * Routes a tap on a VideoDetailAdapter row's share count to the adapter's VideoClickListener. It
 * passes the row's video and position, reading the listener field at tap time.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.VideoInfo;

class ShareCountClickListener implements View.OnClickListener {

    final VideoDetailAdapter owner;
    final VideoInfo video;
    final int position;

    ShareCountClickListener(VideoDetailAdapter o, VideoInfo vi, int pos) {
        owner = o;
        video = vi;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onVideoClick(video, position);
    }

}
