package com.cyvolio.kankan.player.floatview;

import android.view.View;
import com.alnolia.phone.player.PlayItem;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

/**
 * Bridges the shared controller view to the floating player. Features the small window lacks
 * report false, zero or null, and their callbacks do nothing.
 */
class FloatControllerListener implements KankanControllerViewBase.ControllerListener {

	final FloatPlayerView floatView;
	
	FloatControllerListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void play() {
		// isPrepared always returns true here, so play always starts the video, takes the wake
		// lock and shows buffering until a buffering-end or prepared callback hides it.
		if (isPrepared()) {
			floatView.videoView.start();
			WakeLockHelper.acquire();
			floatView.controllerView.setPlaying(true);
			floatView.showBuffering();
		}
	}

	@Override
	public void pause() {
		if (isSeeking()) {
			floatView.videoView.pause();
			// Releases the wake lock taken in play.
			WakeLockHelper.release();
			floatView.controllerView.setPlaying(false);
			floatView.hideBuffering();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onFullscreenChanged(boolean fullscreen) {
	}

	@Override
	public boolean isFullscreen() {
		return false;
	}

	@Override
	public void showControls() {
	}

	@Override
	public void hideControls() {
	}

	@Override
	public boolean isControllerVisible() {
		return false;
	}

	@Override
	public boolean isMuted() {
		return false;
	}

	/**
	 * Passes the position straight to the video view. RetryRunnable and PreparedListener both seek
	 * through here.
	 */
	@Override
	public void seekToPosition(int pos) {
		floatView.videoView.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return floatView.videoView.isPlaying();
	}

	@Override
	public int getDuration() {
		return floatView.videoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return floatView.videoView.getCurrentPosition();
	}

	@Override
	public int getBufferPercent() {
		return floatView.videoView.getBufferPercentage();
	}

	@Override
	public boolean isPrepared() {
		// Always true, so play never waits on the preparation state.
		return true;
	}

	@Override
	public boolean isSeeking() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public boolean canPause() {
		return false;
	}

	@Override
	public boolean canDownloadItem(PlayItem item) {
		// Downloading and all per-item checks are off, so every item reports false.
		return false;
	}

	@Override
	public boolean canSkipPrevious() {
		return false;
	}

	@Override
	public boolean canSkipNext() {
		return false;
	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	@Override
	public boolean isDownloadEnabled() {
		return false;
	}

	@Override
	public boolean isSubtitleEnabled() {
		return false;
	}

	@Override
	public boolean isDanmakuEnabled() {
		return false;
	}

	@Override
	public boolean isQualityEnabled() {
		return false;
	}

	@Override
	public boolean isShareEnabled() {
		return false;
	}

	@Override
	public boolean isReportEnabled() {
		return false;
	}

	@Override
	public boolean isCastEnabled() {
		return false;
	}

	@Override
	public boolean isLockEnabled() {
		return false;
	}

	@Override
	public boolean isRotateEnabled() {
		return false;
	}

	@Override
	public boolean isItemPlayable(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemCached(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemStreaming(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemLocal(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemSelectable(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemRemovable(PlayItem item) {
		return false;
	}

	@Override
	public boolean isItemReady(PlayItem item) {
		return false;
	}

	/**
	 * Returns null, so player state here comes only from floatView.videoView.
	 */
	@Override
	public MediaPlayerControl getMediaPlayer() {
		return null;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public void onLockChanged(boolean lock) {
	}
	
	@Override
	public void onSeekStart(int max) {
	}
	
	@Override
	public void onSeekEnd(int pos) {
	}
	
	@Override
	public boolean onItemProgress(PlayItem item, int time, boolean fromUser) {
		return false;
	}

	@Override
	public boolean onItemBuffer(PlayItem item, int position, boolean fromUser) {
		return false;
	}

	@Override
	public void showProgressView(int delayMillis) {
		floatView.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void hideProgressView(int delayMillis) {
		floatView.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemChanged(PlayItem oldItem, PlayItem newItem) {
	}
}
