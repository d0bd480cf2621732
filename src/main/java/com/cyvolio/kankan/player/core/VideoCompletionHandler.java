/*
 * When playback completes, sets the video view's current and target states to 5, hides the media
 * controller if there is one, and forwards the event to completionListener.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class VideoCompletionHandler implements MediaPlayerControl.CompletionListener {

    final KankanVideoView videoView;

    VideoCompletionHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onCompletion(MediaPlayerControl mp) {
        // playback completed
        videoView.currentState = 5;
        // Both states are set, so the target state also reads as completed.
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null) {
            // Passes the view's own mediaPlayer, not the mp argument.
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }
    }
}
