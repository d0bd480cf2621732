/*
 * ReadyProbe that always reports not ready and never consults the player view it holds.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class NeverBusyCondition implements MediaPlayerControl.ReadyProbe {

	final KankanPlayerView playerView;

	NeverBusyCondition(KankanPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public boolean isReady() {
		return false;
	}
}
