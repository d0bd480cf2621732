/*
 * Handles a tag tap in a home row by updating the video's praise count, both on the VideoInfo and
 * in the row's text. The adapter's tagClickListener is notified afterwards.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCHotTagLimitRowsLayout;

class TagPraiseListener implements XCHotTagLimitRowsLayout.OnTagClickListener {

    final HomeVideoListAdapter owner;
    final VideoInfo video;
    final ViewHolder holder;

    TagPraiseListener(HomeVideoListAdapter o, VideoInfo vi, ViewHolder h) {
        owner = o;
        video = vi;
        holder = h;
    }

    @Override
    public void onTagClick(View tagView, TagInfo tagInfo) {
        // 未点赞时推荐数加一, 否则减一, 并先更新到ItemView上
        int oldState = tagInfo.getIsPraisedByCurUser();
        int oldPraiseCnt = video.getPraiseCnt();

        // A state of 0 adds one and any other value subtracts one. A count of 5 becomes 6 when the
        // tag was unpraised, and 4 when it was praised.
        int newPraiseCnt = 0;
        if(oldState == 0 )
            newPraiseCnt = oldPraiseCnt + 1;
        else
            newPraiseCnt = oldPraiseCnt - 1;

        // Only the video's count changes here; the tag's own praised state is left as it was, so
        // tagClickListener receives the tag in its pre-tap state.
        video.setPraiseCnt(newPraiseCnt);
        holder.setText( R.id.home_list_item_item_tv_praise, "推荐数  " + String.valueOf(newPraiseCnt) );

        if(owner.tagClickListener != null)
            owner.tagClickListener.onTagClick(tagView, tagInfo, video);
    }

}
