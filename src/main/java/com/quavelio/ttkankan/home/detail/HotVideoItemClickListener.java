/*
 * Handles a tap on a video card by posting LoginStateEvent(true), opening the share board for the
 * video and recording the card's position for the fragment's later share-count update.
 */
package com.quavelio.ttkankan.home.detail;

import de.greenrobot.event.EventBus;
import com.quavelio.ttkankan.adapter.VideoDetailAdapter;
import com.quavelio.ttkankan.home.model.LoginStateEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;

class HotVideoItemClickListener implements VideoDetailAdapter.VideoClickListener {

    final HomeVideoFragment2 fragment;

    HotVideoItemClickListener(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo, int position) {
        EventBus.getDefault().post(new LoginStateEvent(true));
        fragment.showTagPopup(videoInfo);
        fragment.selectedPosition = position;
    }
}
