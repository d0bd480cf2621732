/*
 * Opens the video detail page for a video tapped in the category page's rows, using the category
 * activity to launch it.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.adapter.VideoRowAdapter;
import com.quavelio.ttkankan.player.data.VideoInfo;

class VideoItemClickListener implements VideoRowAdapter.OnVideoClickListener {

	final CategoryMoreActivity activity;

	VideoItemClickListener(CategoryMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoClick(VideoInfo videoInfo) {
		VideoDetailContentActivity.launch(activity, videoInfo);
	}

}
