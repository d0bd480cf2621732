/*
 * Handles a tag click on a video card in PraiseVideoActivity. It first posts a VideoTagItem on the
 * default EventBus so subscribers can adjust their praise counts at once. It then sends the praise
 * request through TagService.
 */
package com.quavelio.ttkankan.home;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.quavelio.ttkankan.adapter.VideoCardAdapter;
import com.quavelio.ttkankan.home.model.VideoTagItem;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.support.TagService;

class PraiseTagClickCallback implements VideoCardAdapter.CardTagClickListener {
	
	PraiseTagClickCallback(PraiseVideoActivity activity) {
		this.activity = activity;
	}
	
	final PraiseVideoActivity activity;
	
	@Override
	public void onTagClick(View view , VideoInfo video, TagInfo tag) {
		VideoTagItem tagItem = new VideoTagItem();
		tagItem.tagInfo = tag;
		tagItem.title = video.getVideoID();
		// Every item posted here gets type 2, and its title field carries the video ID rather than
		// display text.
		tagItem.type = 2;
		EventBus.getDefault().post(tagItem);
		TagService.praiseTag(view, video.getVideoID(), tag,new PraiseTagResultCallback(this));
	}
}
