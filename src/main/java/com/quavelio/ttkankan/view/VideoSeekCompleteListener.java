/*
 * After a seek completes, starts the player if it is not playing, so a seek made while paused
 * resumes playback.
 */
package com.quavelio.ttkankan.view;

import android.media.MediaPlayer;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPlayerView player;

    VideoSeekCompleteListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp.isPlaying() == false) {
            mp.start();
        }
    }
}
