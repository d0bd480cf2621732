/*
 * Fills every parsed episode with fields from the video at owner.position in owner.videos, then
 * plays the list from index 0. The poster URL is copied only when it is null, empty or
 * "undefined", while the type and video ID are always overwritten.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

class VideoListUpdateTask implements Runnable {

	final VideoListCallback owner;
	final ArrayList videos;

	VideoListUpdateTask(VideoListCallback owner,
                               ArrayList videos) {
		this.owner = owner;
		this.videos = videos;
	}

	@Override
	public void run() {
		for (int i = 0; i < videos.size(); i++) {
			VideoInfo info = (VideoInfo) videos.get(i);
			if (info.getPosterUrl() == null
					|| "".equals(info
                    .getPosterUrl())
					|| "undefined".equals(info.getPosterUrl())) {
				info
						.setPosterUrl(((VideoInfo) owner.videos.get(owner.position)).getPosterUrl());
			}
			((VideoInfo) videos.get(i)).setType(((VideoInfo) owner.videos
					.get(owner.position)).getType());
			((VideoInfo) videos.get(i)).setVideoID(((VideoInfo) owner.videos
					.get(owner.position)).getVideoID());
		}

		// Playback starts at episode 0 only after every entry has been patched.
		owner.activity.playEpisodes(videos, 0);
	}
}
