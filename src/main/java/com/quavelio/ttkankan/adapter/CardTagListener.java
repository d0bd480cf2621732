/*
 * Relays a tag tap inside a VideoCardAdapter card to that adapter's CardTagClickListener. It adds
 * the card's video so the receiver knows which item the tapped tag belongs to.
 */
package com.quavelio.ttkankan.adapter;

import android.view.View;

import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.view.XCHotTagLayout;

class CardTagListener implements XCHotTagLayout.OnTagClickListener {

    final VideoCardAdapter owner;
    final VideoInfo video;

    CardTagListener(VideoCardAdapter o, VideoInfo v) {
        super();
        owner = o;
        video = v;
    }

    @Override
    public void onTagClick(View tagView, TagInfo tagInfo) {
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; with none set, the tap is dropped.
        if(owner.listener != null){
            owner.listener.onTagClick(tagView, video, tagInfo);
        }
    }

}
