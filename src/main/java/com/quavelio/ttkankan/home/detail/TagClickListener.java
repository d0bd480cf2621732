/*
 * Turns a tag tap in the adapter into a praise request by passing the tapped view, the tag and
 * only the video's ID to the fragment's onTagPraiseClick.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.quavelio.ttkankan.adapter.HomeVideoListAdapter;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;

class TagClickListener implements HomeVideoListAdapter.TagClickListener {

    final HomeVideoFragment fragment;

    TagClickListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(View view, TagInfo tagsBean, VideoInfo videoBean) {
        this.fragment.onTagPraiseClick(view, tagsBean, videoBean.getVideoID());
    }

}
