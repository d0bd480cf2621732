/*
 * Forwards a tap on a home row's add-tag view to the owning HomeVideoListAdapter's addTagListener.
 * It passes the video and row position captured when the row was bound.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.VideoInfo;

class AddTagClickListener implements View.OnClickListener {

    final HomeVideoListAdapter owner;
    final VideoInfo video;
    final int position;

    AddTagClickListener(HomeVideoListAdapter o, VideoInfo vi, int pos) {
        owner = o;
        video = vi;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.addTagListener.onAddTagClick(video, position);
    }

}
