/*
 * Ties the surface lifecycle to the video view. On creation it stores the holder and opens the
 * video. On a change it records the new surface size, and when a player exists, the target is
 * playing and the sizes match, it seeks to any pending position and starts. On destruction it
 * clears the holder, hides the controller and releases resources. Each callback is then relayed to
 * subtitleListener if one is set.
 */
package com.cyvolio.kankan.player.core;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final KankanVideoView videoView;

    VideoSurfaceCallback(KankanVideoView owner) {
        this.videoView = owner;
    }

    @Override
    public void surfaceChanged(
            SurfaceHolder holder, int format, int w, int h) {

        // The surface size is kept as videoSarNum and videoSarDen, and the prepared handler
        // compares these with the video size.
        videoView.videoSarNum = w;
        videoView.videoSarDen = h;

        // target state is playing
        boolean isValidState = (videoView.targetState == 3);
        // For example, a 1280×720 video on a 1280×720 surface passes, while a 1280×672 surface
        // does not start playback here.
        boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);

        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending position of 0 skips the seek, and playback starts from where it is.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }

        if (videoView.subtitleListener != null) {
            videoView.subtitleListener.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        videoView.surfaceHolder = holder;
        videoView.openVideo();

        if (videoView.subtitleListener != null) {
            videoView.subtitleListener.surfaceCreated(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        final boolean clearTargetState = true;
        videoView.releaseResources(clearTargetState);

        // The subtitle listener hears of destruction only after resources have been released.
        if (videoView.subtitleListener != null) {
            videoView.subtitleListener.surfaceDestroyed(holder);
        }
    }
}
