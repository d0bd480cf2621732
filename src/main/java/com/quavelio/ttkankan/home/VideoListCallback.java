/*
 * Receives the episode list parsed by the web view and moves the handling onto the UI thread. A
 * result goes to VideoListUpdateTask; an error goes to VideoReloadTask, which opens the web
 * player. The stored list and position pick out the selected video that the update task copies
 * fields from.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.webview.ui.JsWebView;

import java.util.ArrayList;

class VideoListCallback implements JsWebView.ParseCallback {

	final VideoDetailContentActivity activity;
	final ArrayList videos;
	final int position;

	VideoListCallback(VideoDetailContentActivity activity,
                             ArrayList videos,
                             int position) {
		this.activity = activity;
		this.videos = videos;
		this.position = position;
	}

	@Override
	public void onResult(ArrayList<VideoInfo> result) {
		activity.runOnUiThread(new VideoListUpdateTask(this, result));
	}

	@Override
	public void onError(String error) {
		activity.runOnUiThread(new VideoReloadTask(this));
	}
}
