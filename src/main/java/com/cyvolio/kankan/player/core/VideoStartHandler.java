/*
 * Seek-complete listener that only relays the event to the video view's bufferingListener when one
 * is set; it keeps no state.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class VideoStartHandler implements MediaPlayerControl.SeekCompleteListener {

    final KankanVideoView videoView;

    VideoStartHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayerControl mp) {
        if (videoView.bufferingListener != null) {
            videoView.bufferingListener.onSeekComplete(mp);
        }
    }
}
