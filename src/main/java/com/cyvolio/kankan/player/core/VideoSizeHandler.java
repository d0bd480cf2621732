/*
 * On a size change, reads width and height again from the player. When both are nonzero, it fixes
 * the surface to that size and requests layout. It then forwards the call to bufferUpdateListener.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class VideoSizeHandler implements MediaPlayerControl.VideoSizeListener {

    final KankanVideoView videoView;

    VideoSizeHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerControl mp, int width, int height) {
        // Uses mp's getters instead of the width and height arguments; the arguments are only
        // passed on to the listener.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // A zero dimension, for example 1280×0, leaves the surface size and layout unchanged.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
        if (videoView.bufferUpdateListener != null) {
            videoView.bufferUpdateListener.onVideoSizeChanged(mp, width, height);
        }
    }
}
