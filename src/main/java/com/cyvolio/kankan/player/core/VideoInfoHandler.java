/*
 * Forwards each info callback unchanged to the view's seekListener when one is set, and returns
 * true in every case.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class VideoInfoHandler implements MediaPlayerControl.InfoListener {

    final KankanVideoView videoView;

    VideoInfoHandler(KankanVideoView owner) {
        videoView = owner;
    }

    @Override
    public boolean onInfo(MediaPlayerControl mp, int firstTime, int click1080P) {
        if (videoView.seekListener != null) {
            videoView.seekListener.onInfo(mp, firstTime, click1080P);
        }
        return true;
    }

}
