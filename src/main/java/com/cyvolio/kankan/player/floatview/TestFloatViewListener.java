/*
 * Receives the float player's prepare, ready, error and quit callbacks for FloatViewTestActivity.
 * All four methods are empty, so these events have no effect on the test activity.
 */
package com.cyvolio.kankan.player.floatview;

/**
 * PlayerListener回调
 */
class TestFloatViewListener implements FloatPlayerView.PlayerListener {

	final FloatViewTestActivity activity;
	
	TestFloatViewListener(FloatViewTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrepare(VideoInfo2 info) {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onError(int state, String data) {
	}

	@Override
	public void onQuit(VideoInfo2 info) {
	}
}
