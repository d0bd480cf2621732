/*
 * Links the decode support check back to the float view: once the check reports done, it calls
 * playVideoInner with the VideoInfo2 held by the originating PlayVideoCallback.
 */
package com.cyvolio.kankan.player.floatview;

import com.cyvolio.kankan.player.util.DecodeSupport;

class PlayVideoSuccessCallback implements DecodeSupport.DecodeCallback {

	final PlayVideoCallback callback;
	
	PlayVideoSuccessCallback(PlayVideoCallback callback) {
		this.callback = callback;
	}
	
	public void onDecodeChecked() {
		callback.floatView.playVideoInner(callback.videoInfo);
	}
}
