/*
 * Handles the result of a P2SAddressFetcher lookup. A non-empty address is played at once with the
 * view's decoder class, and the retry count is cleared. An empty result retries the original
 * address through captionLoader. Once retryCount passes 3, on the fourth empty result in a row, it
 * resets to 0 and, unless the view is blocked, calls triggerPreload with an empty string.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.P2SAddressFetcher;

class P2SAddressCallback implements P2SAddressFetcher.AddressListener {

	final KankanPlayerView playerView;
	final String address;

	P2SAddressCallback(KankanPlayerView playerView, String address) {
		this.playerView = playerView;
		this.address = address;
	}

	@Override
	public void onAddressResolved(final String result) {
		if (!TextUtils.isEmpty(result)) {
			Log.d("播放(盗链)>>url target = %s ", result);
			playerView.videoView.setPlayerClass(playerView.decoderClass);
			playerView.videoView.setVideoPath(result);

			playerView.controllerCallback.start();
			playerView.retryCount = 0;
		} else {
			playerView.retryCount = playerView.retryCount + 1;
			if (playerView.retryCount > 3) {
				playerView.retryCount = 0;
				if (!playerView.blocked) {
					playerView.triggerPreload("");
				}
			} else {
				Log.d("P2SAddressTask retry = %d ",
						playerView.retryCount);
				playerView.captionLoader.startTask(address);
			}
		}
	}
}
