/*
 * Posted after a delay by VideoInfoCallback. When it runs, it gives the album built from the
 * fetched video, together with its play bundle, to the activity's player fragment.
 */
package com.quavelio.ttkankan.home;

import android.os.Bundle;

import com.alnolia.phone.data.Album;

class DelayedPlayTask implements Runnable {

	final VideoInfoCallback owner;
	final Album episodes;
	final Bundle extras;

	DelayedPlayTask(VideoInfoCallback owner,
                           Album episodes,
                           Bundle extras) {
		this.owner = owner;
		this.episodes = episodes;
		this.extras = extras;
	}

	@Override
	public void run() {
		owner.activity.playerFragment.setEpisodeData(episodes, extras);
	}
}
