/*
 * Runs once a source is prepared and decides where playback resumes. In ad mode it seeks to any
 * paused position, then starts the ad timer and leaves ad mode. For content it uses one saved
 * position by priority: DLNA positions first, then a play-record restore, then the paused,
 * clarity-switch or floating-window position. It seeks there and zeroes what it used, then marks
 * the view prepared, hides loading, may save a play record, and notifies the callback and caption
 * handler.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class PreparedListener implements MediaPlayerControl.PreparedListener {

    final KankanPlayerView playerView;

    PreparedListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPrepared(MediaPlayerControl mp) {
        Log.d("onPrepared");
        if (playerView.inAdvertisement) {
            // The ad seek happens only when the view is not blocked. The position is zeroed
            // afterwards, so a later prepare does not seek again.
            if (playerView.pausedPosition > 0
                    && !playerView.blocked) {
                Log.d("onPrepared KankanAdvertisement 暂停状态的播放点 = %d ", playerView.pausedPosition);
                playerView.controllerCallback.seekTo(playerView.pausedPosition);
                playerView.pausedPosition = 0;
            }
            playerView.advertisementView.startTimer();
            playerView.advertisementView.exitAdMode();
        } else {

            if (playerView.captionView != null) {
                // The progress timer is started only when a caption view exists.
                playerView.startProgressTimer();
            }

            if (!playerView.blocked && !playerView.inAdvertisement) {
                // 无操作
            }

            // This branch runs when there is no DLNA position and either the view is blocked or
            // there is no fallback. For example, dlnaPosition 0, not blocked and fallback 30000 go
            // to the DLNA branch instead.
            if (playerView.dlnaPosition <= 0
                    && (playerView.blocked || playerView.dlnaFallbackPosition <= 0)) {
                if (playerView.restoreFromRecord) {
                    // Restoring from the record takes priority and also zeroes the paused and
                    // clarity positions, so neither can cause a seek on a later prepare.
                    // floatingPosition is left as it is.
                    final int restoredPosition = playerView.restorePlayPosition();
                    if (restoredPosition > 0) {
                        Log.d("onPrepared 播放记录的播放点 = %d ", restoredPosition);
                        playerView.controllerCallback.seekTo(restoredPosition);
                    }
                    playerView.restoreFromRecord = false;
                    playerView.pausedPosition = 0;
                    playerView.clarityPosition = 0;
                } else {
                    // Only the first positive value among paused, clarity and floating is used.
                    // Paused 0, clarity 5000 and floating 8000 seek to 5000 and leave floating at
                    // 8000.
                    if (playerView.pausedPosition > 0) {
                        Log.d("onPrepared 暂停状态的播放点 = %d ", playerView.pausedPosition);
                        playerView.controllerCallback.seekTo(playerView.pausedPosition);
                        playerView.pausedPosition = 0;
                    } else if (playerView.clarityPosition > 0) {
                        Log.d("onPrepared 清晰度切换的播放点 = %d ", playerView.clarityPosition);
                        playerView.controllerCallback.seekTo(playerView.clarityPosition);
                        playerView.clarityPosition = 0;
                    } else if (playerView.floatingPosition > 0) {
                        Log.d("onPrepared 从悬浮框切换的播放点 = %d ", playerView.floatingPosition);
                        playerView.controllerCallback.seekTo(playerView.floatingPosition);
                        playerView.floatingPosition = 0;
                    }
                }
            } else {
                // While blocked, only dlnaPosition is used, and the fallback stays set for when
                // the view is unblocked.
                if (playerView.blocked) {
                    if (playerView.dlnaPosition > 0) {
                        Log.d("onPrepared 进入DLNA状态的播放点 = %d ", playerView.dlnaPosition);
                        playerView.controllerCallback.seekTo(playerView.dlnaPosition);
                        playerView.dlnaPosition = 0;
                    }
                } else {
                    // When not blocked, dlnaPosition is preferred over the fallback, and both are
                    // zeroed after either seek.
                    if (playerView.dlnaPosition > 0) {
                        Log.d("onPrepared 退出DLNA状态的播放点(有Dlna记录点) = %d ",
                                playerView.dlnaPosition);
                        playerView.controllerCallback.seekTo(playerView.dlnaPosition);
                        playerView.dlnaPosition = 0;
                        playerView.dlnaFallbackPosition = 0;
                    } else if (playerView.dlnaFallbackPosition > 0) {
                        Log.d("onPrepared 退出DLNA状态的播放点(无Dlna记录点) = %d ",
                                playerView.dlnaFallbackPosition);
                        playerView.controllerCallback.seekTo(playerView.dlnaFallbackPosition);
                        playerView.dlnaPosition = 0;
                        playerView.dlnaFallbackPosition = 0;
                    }
                }
            }

            // Playback is paused if the screen is off while the player is playing.
            if (!WakeLockHelper.isScreenOn() && playerView.controllerCallback.isPlaying()) {
                playerView.controllerCallback.pause();
            }
            playerView.refreshTitle();
            playerView.loadingView.hide();
            // isPrepared and controlsVisible become true while hasStarted is reset to false.
            playerView.isPrepared = true;
            playerView.controlsVisible = true;
            playerView.hasStarted = false;

            // 启动播放记录
            if (playerView.autoPlayFlag) {
                // The play record is saved here only when autoPlayFlag is set.
                playerView.savePlayRecord();
            }

            if (playerView.callback != null) {
                // The callback receives the play list's current item after the seek and the state
                // updates.
                playerView.callback.onPlayItemChanged(playerView.playList.getCurrent());
            }

            if (playerView.captionHandler != null) {
                playerView.captionHandler.onEventStartPlayAfterBuffer(playerView.playList);
            }
        }
    }
}
