/*
 * Two callbacks without arguments that mark where a video's playback begins and where it ends.
 */
package com.alnolia.yiplayer;

/**
 * Told when a video starts and ends playing, so the start and end of each view can be counted.
 */
public interface PlaybackListener {

    void onVideoStart();

    void onVideoEnd();
}
