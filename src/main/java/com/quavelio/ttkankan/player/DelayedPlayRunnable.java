/*
 * When run, starts playback of the fragment's episode list with its arguments; onResume posts it
 * once, one second after the first resume of a short video.
 */
package com.quavelio.ttkankan.player;

/**
 * 播放Runnable  在 handler 和 UI 的交互中使用
 */
class DelayedPlayRunnable implements Runnable {

    final VideoPlayerFragment fragment;

    DelayedPlayRunnable(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setEpisodeData(fragment.episodeList, fragment.arguments);
    }
}
