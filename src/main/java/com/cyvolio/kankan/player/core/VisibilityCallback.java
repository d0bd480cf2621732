/*
 * DecodeCallback that, once the decode check finishes, applies the visibility fixed at
 * construction through the player view's doSetVisibility.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.DecodeSupport;

class VisibilityCallback implements DecodeSupport.DecodeCallback {
	
	final KankanPlayerView playerView;
	final boolean visible;
	
	VisibilityCallback(KankanPlayerView playerView, boolean visible) {
		this.playerView = playerView;
		this.visible = visible;
	}

	@Override
	public void onDecodeChecked() {
		playerView.doSetVisibility(visible);
	}
}
