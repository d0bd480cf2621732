/*
 * Reacts to engine info events, split on whether an ad is playing. In ad mode, only the event
 * logged as video playing start does work: it marks the current creative as played and reports the
 * ad beginning. For content, buffering start and end toggle the view's buffering flag and
 * indicator and notify the caption handler. The playing-start event calls onPlaybackIdle and sets
 * videoStarted.
 */
package com.cyvolio.kankan.player.core;

import android.media.MediaPlayer;

import com.alnolia.logging.Log;
import com.alnolia.phone.data.ads.AdInfo;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class InfoListener implements MediaPlayerControl.InfoListener {

    final KankanPlayerView playerView;

    InfoListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onInfo(MediaPlayerControl mp, int what, int extra) {
        Log.d("onInfo");
        if (playerView.inAdvertisement) {
            switch (what) {
                // 1002 is the value this code logs as video playing start; the content branch
                // handles the same value.
                case 1002:
                    Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
                    AdInfo advertisement = playerView.advertisementView.getCurrentAd();
                    if (advertisement != null) {
                        int index = playerView.advertisementView.getIndex();
                        // A negative index, such as -1, is raised to 0 before it is used to read
                        // the creatives array.
                        if (index < 0) {
                            index = 0;
                        }

                        Log.d("advertisement.mPlayed=" + advertisement.creatives[index].played);

                        // The played flag makes reportAdBegin fire once per creative, even if the
                        // start event arrives again for the same creative.
                        if (!advertisement.creatives[index].played) {
                            // 统计已播放
                            playerView.advertisementView.getCurrentAd().creatives[index].played = true;
                            playerView.advertisementView.reportAdBegin();
                        }
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
                    playerView.buffering = true;
                    // The progress is set to -1, a value BufferingUpdateListener never passes,
                    // before the indicator is shown.
                    playerView.bufferingView.setProgress(-1);
                    playerView.bufferingView.show();
                    if (!playerView.blocked && !playerView.inAdvertisement) {
                    }
                    if (playerView.captionHandler != null) {
                        // The caption handler is told that playback stopped for buffering and is
                        // given the current play list.
                        playerView.captionHandler.onEventStopPlayBuffer(playerView.playList);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                    // At buffering end the caption handler gets two events in order, the
                    // after-drag restart and then the after-buffer restart, each behind its own
                    // null check.
                    if (playerView.captionHandler != null) {
                        playerView.captionHandler.onEventRestartPlayAferDrag(playerView.playList);
                    }
                    if (playerView.captionHandler != null) {
                        playerView.captionHandler.onEventRestartPlayAfterBuffer(playerView.playList);
                    }
                    // The flag is cleared together with hiding the indicator, so the two stay in
                    // step.
                    playerView.buffering = false;
                    playerView.bufferingView.hide();
                    if (!playerView.blocked && !playerView.inAdvertisement) {
                    }
                    break;
                case 1002:
                    Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
                    // The value of extra only chooses a log line; the steps after this switch are
                    // the same for every value.
                    switch (extra) {
                        case 0:
                            Log.d("IMediaPlayer.BUFFERING_TYPE_FIRST");
                            break;
                        case 1:
                            Log.d("IMediaPlayer.BUFFERING_TYPE_SEEK");
                            break;
                        case 2:
                            Log.d("IMediaPlayer.BUFFERING_TYPE_INTERRUPT");
                            break;
                        default:
                            break;
                    }
                    // onPlaybackIdle runs before videoStarted is set.
                    playerView.onPlaybackIdle();
                    playerView.videoStarted = true;
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
