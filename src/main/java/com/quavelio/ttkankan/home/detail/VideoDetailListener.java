/*
 * Opens the video detail screen for a list item, handing over the playback position when that item
 * is the one playing, then releases the player.
 */
package com.quavelio.ttkankan.home.detail;

import android.content.Intent;

import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.cyvolio.kankan.player.util.PlayerUtils;

class VideoDetailListener implements HomeVideoListAdapter.MoreClickListener {

    final HomeVideoFragment fragment;

    VideoDetailListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(VideoInfo bean, int position) {
        // Makes the fragment's next onResume while visible stop playback before starting again.
        this.fragment.needReload = true;
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), VideoDetailContentActivity.class);
        // The position extra is added only for the playing item; other items open without it.
        if (this.fragment.presenter.getPlayingIndex() == position) {
            intent.putExtra("VIDEO_DETIAL_CURRENTPLAYPOSITION", this.fragment.presenter.getPlayPosition());
        }
        intent.putExtra("VIDEO_INFO", bean);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.startActivity(intent);
        PlayerUtils.setFlagE(false);
        PlayerUtils.setFlagD(false);
        this.fragment.presenter.releasePlayer();
    }

}
