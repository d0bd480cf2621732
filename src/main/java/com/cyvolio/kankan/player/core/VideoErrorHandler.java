/*
 * Logs both error codes under the view's log tag, sets the current and target states to -1, hides
 * the media controller and passes the error to errorListener along with the view's own media
 * player.
 */
package com.cyvolio.kankan.player.core;

import android.util.Log;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class VideoErrorHandler implements MediaPlayerControl.ErrorListener {

    final KankanVideoView videoView;

    VideoErrorHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public boolean onError(MediaPlayerControl mp, int framework_err, int impl_err) {
        Log.d(videoView.logTag, "Error: " + framework_err + "," + impl_err);
        // error
        videoView.currentState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        /* If an error handler has been supplied, use it and finish. */
        if (videoView.errorListener != null) {
            // The listener's answer does not change the outcome: true is returned whether it
            // handles the error or not, and also when no listener is set.
            if (videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }
        return true;
    }
}
