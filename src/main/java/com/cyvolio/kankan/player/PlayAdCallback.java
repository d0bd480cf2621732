/*
 * Links an ad request to the activity. When the request starts, the item's title is shown through
 * showLoadError; when it ends, the ad result is stored and playback begins.
 */
package com.cyvolio.kankan.player;

import com.alnolia.phone.advertisement.cache.AdLoadTask;
import com.alnolia.phone.advertisement.cache.AdManager2;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.player.PlayItem;

class PlayAdCallback implements AdLoadTask.AdLoadCallback {

	final KankanPlayerActivity activity;
	final PlayItem player;
	
	PlayAdCallback(KankanPlayerActivity activity, PlayItem player) {
		this.activity = activity;
		this.player = player;
	}

	@Override
	public void onStart() {
		activity.playerView.showLoadError(player.getDisplayTitle());
	}

	@Override
	public void onLoaded(AdInfo ad) {
		// A null ad turns ads off, and playback still starts either way.
		AdManager2.getInstance().setEnabled(ad != null);
		AdManager2.getInstance().setCurrentAd(ad);
		activity.startPlayback();
	}

}
