/*
 * Connects the more control of a home row's tag layout to the adapter's moreListener. It reports
 * the same video and position as the row's more button; nothing happens without a moreListener.
 */
package com.quavelio.ttkankan.adapter;

import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCHotTagLimitRowsLayout;

class TagMoreListener implements XCHotTagLimitRowsLayout.OnMoreClickListener {

    final HomeVideoListAdapter owner;
    final VideoInfo video;
    final int position;

    TagMoreListener(HomeVideoListAdapter o, VideoInfo vi, int pos) {
        owner = o;
        video = vi;
        position = pos;
    }

    @Override
    public void onMoreClick() {
        if(owner.moreListener != null)
            owner.moreListener.onMoreClick(video, position);
    }

}
