/*
 * Receives PrepareTask's outcome for one VideoInfo2. onPrepared puts the view into a fresh loading
 * state before playback begins: the current player stops, the play state returns to 0, buffering
 * is shown, and the progress display is cleared and its timer stopped. onStarted hands off to
 * PlayVideoSuccessCallback. Both failure paths hide buffering and report to errorHandleInner.
 */
package com.cyvolio.kankan.player.floatview;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.util.DecodeSupport;

/**
 * 检测视频信息 播放前准备
 */
class PlayVideoCallback implements PrepareTask.PrepareCallback {

	/**
	 * Callback for PrepareTask. When playback starts, it waits for the decode check before
	 * playVideoInner runs.
	 */
	final FloatPlayerView floatView;
	final VideoInfo2 videoInfo;
	
	PlayVideoCallback(FloatPlayerView floatView, VideoInfo2 videoInfo) {
		this.floatView = floatView;
		this.videoInfo = videoInfo;
	}
	
	@Override
	public void onStarted() {
		if (DebugFlags.enabled) {
			Log.d("PlayVideoHelper onPlayVideoSuccess");
		}
		DecodeSupport.checkDecodeSupport(floatView.getContext(), new PlayVideoSuccessCallback(this));
	}

	@Override
	public void onPrepared() {
		if (DebugFlags.enabled) {
			Log.d("PlayVideoHelper onPlayVideoPreparing");
		}
		floatView.setPlayState(0);
		floatView.mVideoView.stopPlayer();
		// -1 lies outside the 1 to 100 range that BufferingUpdateListener passes through, and
		// RetryClickListener uses the same value as a reset.
		floatView.mBufferingView.setProgress(-1);
		floatView.shouldShowBuffering = true;
		floatView.showBuffering();
		floatView.resetProgress();
		floatView.hideProgress();
		// PreparedListener restarts this timer once the engine reports prepared.
		floatView.stopProgressTimer();
	}

	@Override
	public void onError(int errorCode) {
		if (DebugFlags.enabled) {
			Log.d("PlayVideoHelper onPlayVideoFailure");
		}
		floatView.hideBuffering();
		floatView.errorHandleInner(2, errorCode, null);
	}

	@Override
	public void onNoSource() {
		if (DebugFlags.enabled) {
			Log.d("PlayVideoHelper onPlayVideoCheckInfoError");
		}
		floatView.hideBuffering();
		// A missing source always reports the fixed pair 0 and 2, whereas onError passes 2 as the
		// first argument and forwards the engine's code as the second.
		floatView.errorHandleInner(0, 2, null);
	}
}
