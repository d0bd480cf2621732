/*
 * Stores each buffering percentage on the video view, then forwards the same call to the view's
 * listener if one is set.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class BufferUpdateHandler implements MediaPlayerControl.BufferingListener {

    final KankanVideoView videoView;

    BufferUpdateHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerControl mp, int percent) {
        // Stored even when no listener is set.
        videoView.bufferPercentage = percent;
        if (videoView.videoSizeListener != null) {
            videoView.videoSizeListener.onBufferingUpdate(mp, percent);
        }
    }
}
