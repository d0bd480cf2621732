/*
 * Opens a share board for the tapped video after posting a LoginStateEvent with true;
 * MoreDismissListener posts false when the board closes, so subscribers see both events around its
 * lifetime.
 */
package com.quavelio.ttkankan.home.detail;

import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.home.model.LoginStateEvent;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.share.ShareBoard;

import de.greenrobot.event.EventBus;

class VideoMoreClickListener implements HomeVideoListAdapter.ShareListener {

    final HomeVideoFragment fragment;

    VideoMoreClickListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareClick(VideoInfo bean, int position) {
        EventBus.getDefault().post(new LoginStateEvent(true));
        ShareBoard share = new ShareBoard(this.fragment.getActivity());
        share.setOnDismissListener(new MoreDismissListener(this));
        share.setShareVideo(bean);
        share.show2();
    }

}
