package com.quavelio.ttkankan.home.detail;

import b.a.a.c_2;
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
        // Posts LoginStateEvent(true) before the popup opens. PopupDismissListener2 posts false on
        // dismiss.
        c_2.a().e(new LoginStateEvent(true));
        fragment.showTagPopup(videoInfo);
        // The FlagEvent handler uses this stored position to pick the item whose share count it
        // updates.
        fragment.selectedPosition = position;
    }
}
