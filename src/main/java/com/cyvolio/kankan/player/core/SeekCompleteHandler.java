/*
 * Stores each playback-buffering position on the video view as lastBufferPosition, then forwards
 * the same call to the view's infoListener when one is set.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class SeekCompleteHandler implements MediaPlayerControl.PlaybackBufferingListener {

    final KankanVideoView videoView;

    SeekCompleteHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onPlaybackBufferingUpdate(MediaPlayerControl mp, int position) {
        videoView.lastBufferPosition = position;
        if (videoView.infoListener != null) {
            videoView.infoListener.onPlaybackBufferingUpdate(mp, position);
        }
    }
}
