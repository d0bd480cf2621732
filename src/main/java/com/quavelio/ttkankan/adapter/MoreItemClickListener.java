/*
 * Sends a tap on a home row's more button to the adapter's moreListener, with the row's video and
 * position. When no moreListener is set, the tap does nothing.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.VideoInfo;

class MoreItemClickListener implements View.OnClickListener {

    final HomeVideoListAdapter owner;
    final VideoInfo video;
    final int position;

    MoreItemClickListener(HomeVideoListAdapter o, VideoInfo vi, int pos) {
        owner = o;
        video = vi;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if(owner.moreListener != null)
            owner.moreListener.onMoreClick(video, position);
    }

}
