/*
 * Stores the fetched video details on the detail page and fills in its praise count and title.
 * When the page was opened from a push and the video type is 0, it builds an album and a play
 * bundle and posts them to the player fragment one second later. Otherwise every fragment that is
 * an OnVideoSelectedListener receives the video. A nonzero return code is toasted and logged;
 * network errors are ignored.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.alnolia.phone.data.Album;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.home.autoplay.OnVideoSelectedListener;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoInfoResponse;
import com.quavelio.ttkankan.player.VideoInfoConverter;

class VideoInfoCallback implements
		HttpRequest.ResponseListener<HttpGetGetVideoInfoResponse> {

	final VideoDetailContentActivity activity;

	VideoInfoCallback(VideoDetailContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpGetGetVideoInfoResponse response) {
		if (response != null && response.rtn == 0) {
			if (!response.isDataEmpty()) {
				activity.videoInfo = response.data.videoInfo;
				activity.shareCountText.setText(""
						+ activity.videoInfo.getPraiseCnt());
				activity.videoTitle = activity.videoInfo.getTitle();

				if (activity.fromPush && activity.videoInfo.getType() == 0) {
					Album album = VideoInfoConverter.fromVideoInfo(
							activity.videoInfo, activity.videoTitle);
					Bundle bundle = new Bundle();
					// The bundle starts at episode 0, with the video's head duration, the album,
					// the activity's saved play position and the praise count.
					bundle.putInt("VIDEO_DETIAL_CURRENPLAYTITEM", 0);
					bundle.putInt("VIDEO_DETIAL_HEADPOSITION",
							activity.videoInfo.getHeadDuration());
					bundle.putSerializable("VIDEO_DETIAL_EPISODELIST", album);
					bundle.putInt("VIDEO_DETIAL_CURRENTPLAYPOSITION",
							activity.playPosition);
					bundle.putInt("VIDEO_PRAISE_NUM",
							activity.videoInfo.getPraiseCnt());
					// The push and type checks already hold at this point, so only a null player
					// fragment stops playback from being scheduled.
					if (activity.playerFragment != null && activity.fromPush
							&& activity.videoInfo.getType() == 0) {
						// 延迟1秒播放
						new Handler().postDelayed(new DelayedPlayTask(this,
								album, bundle), 1000);
					}
				} else {

					// Unlike AddTagCallback, this loop does not stop at the first match; every
					// listener fragment is notified.
					int size = activity.fragments.size();
					for (int i = 0; i < size; i++) {
						Fragment fragment = activity.fragments.get(i);
						if (fragment instanceof OnVideoSelectedListener) {
							((OnVideoSelectedListener) fragment)
									.onVideoSelected(activity.videoInfo);
						}
					}
				}
			}

		} else if (response != null) {
			Toaster.logMessage("请求视频信息失败： (" + response.rtn + ") "
					+ response.msg);
			Logger2.error("devlog","VideoMovieFragment 请求视频信息失败： (" + response.rtn
					+ ") " + response.msg);
		}
	}

	@Override
	public void onError(VolleyError error) {
	}
}
