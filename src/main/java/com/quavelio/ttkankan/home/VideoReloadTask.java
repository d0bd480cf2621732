/*
 * Falls back to opening the activity's playUrl in the web player when parsing the episode list
 * fails.
 */
package com.quavelio.ttkankan.home;

class VideoReloadTask implements Runnable {

	final VideoListCallback owner;

	VideoReloadTask(VideoListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.openWebPlayer(owner.activity.playUrl);
	}
}
