/*
 * Connects the shared controller-view callback interface to the float player. Play, pause, seek,
 * position, duration and buffer queries go straight to floatView.mVideoView. Almost every feature
 * query (download, share, collect, follow, quality, episodes, seek direction) answers false, so
 * the controller offers none of these features. Start and pause also keep the wake lock, the
 * controller's play button and the buffering indicator in step with the video. The controller's
 * shown and hidden callbacks toggle the float view's own progress bar, so the two progress
 * displays are never visible together.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.View;
import com.alnolia.phone.player.PlayItem;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.core.KankanControllerViewBase;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class FloatControllerListener implements KankanControllerViewBase.ControllerListener {

	final FloatPlayerView floatView;
	
	FloatControllerListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
	@Override
	public void start() {
		// isPrepared always returns true here, so start always starts the video, takes the wake
		// lock and shows buffering until a buffering-end or prepared callback hides it.
		if (isPrepared()) {
			floatView.mVideoView.start();
			WakeLockHelper.acquire();
			floatView.mControllerView.setPlayState(true);
			floatView.showBuffering();
		}
	}

	@Override
	public void pause() {
		// isSeeking always returns true, so this guard never blocks a pause; if it ever returned
		// false, pause would do nothing and the wake lock taken by start would stay held.
		if (isSeeking()) {
			floatView.mVideoView.pause();
			// Releases the wake lock taken in start.
			WakeLockHelper.release();
			floatView.mControllerView.setPlayState(false);
			// Pairs with showBuffering in start, so the indicator is off while the video is
			// paused.
			floatView.hideBuffering();
		}
	}

	@Override
	public void refreshState() {
	}

	@Override
	public void showNotice(boolean fullscreen) {
	}

	@Override
	public boolean isExternalSource() {
		return false;
	}

	@Override
	public void onControllerAttached() {
	}

	@Override
	public void onControllerDetached() {
	}

	@Override
	public boolean isInAdvertisement() {
		return false;
	}

	@Override
	public boolean isVolumeEnabled() {
		return false;
	}

	@Override
	public void seekTo(int pos) {
		// Seeks on the video view even though canSeekBackward, canSeekForward and isSeekable all
		// return false; PreparedListener and RetryRunnable call this to restore saved positions.
		floatView.mVideoView.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		// HeadsetStateReceiver reads this to choose between pause and start.
		return floatView.mVideoView.isPlaying();
	}

	@Override
	public int getDuration() {
		return floatView.mVideoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		// NetworkRestoreTask reads this value before releasing the player, so it must come from
		// the live video view.
		return floatView.mVideoView.getCurrentPosition();
	}

	@Override
	public int getBufferPercentage() {
		return floatView.mVideoView.getBufferPercentage();
	}

	@Override
	public boolean isPrepared() {
		// Always true, so start never waits on the preparation state.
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
	public boolean isCollected() {
		return false;
	}

	@Override
	public boolean isFollowed() {
		return false;
	}

	@Override
	public boolean canDownload(PlayItem item) {
		return false;
	}

	@Override
	public boolean playPrevious() {
		return false;
	}

	@Override
	public boolean playNext() {
		return false;
	}

	@Override
	public boolean isCollectEnabled() {
		return false;
	}

	@Override
	public boolean canSelectEpisode() {
		return false;
	}

	@Override
	public boolean isCaptionEnabled() {
		return false;
	}

	@Override
	public boolean canShowRelated() {
		return false;
	}

	@Override
	public boolean canSwitchQuality() {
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
	public boolean isFollowEnabled() {
		return false;
	}

	@Override
	public boolean isControllable() {
		return false;
	}

	@Override
	public boolean isSeekable() {
		return false;
	}

	@Override
	public boolean canPlay(PlayItem item) {
		return false;
	}

	@Override
	public boolean isOfflineItem(PlayItem item) {
		return false;
	}

	@Override
	public boolean isDownloading(PlayItem item) {
		return false;
	}

	@Override
	public boolean download(PlayItem item) {
		return false;
	}

	@Override
	public boolean share(PlayItem item) {
		return false;
	}

	@Override
	public boolean collect(PlayItem item) {
		return false;
	}

	@Override
	public boolean follow(PlayItem item) {
		return false;
	}

	/**
	 * Returns null, so player state here comes only from floatView.mVideoView.
	 */
	@Override
	public MediaPlayerControl getMediaPlayerControl() {
		return null;
	}

	@Override
	public int getPlayMode() {
		return 0;
	}

	@Override
	public void setLocked(boolean lock) {
	}
	
	@Override
	public void switchMode(int max) {
	}
	
	@Override
	public void onBack(int pos) {
	}
	
	@Override
	public boolean startPlay(PlayItem item, int time, boolean fromUser) {
		// Returns false without playing; RetryRunnable instead plays an item by calling the float
		// view's own prepare and start.
		return false;
	}

	@Override
	public boolean playWithAd(PlayItem item, int position, boolean fromUser) {
		return false;
	}

	@Override
	public void onControllerShown(int delayMillis) {
		// The delayMillis argument is ignored here and in onControllerHidden; visibility changes
		// at once.
		floatView.mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onControllerHidden(int delayMillis) {
		floatView.mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemChanged(PlayItem oldItem, PlayItem newItem) {
	}
}
