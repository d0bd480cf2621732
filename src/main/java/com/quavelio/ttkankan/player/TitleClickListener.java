/*
 * Handles taps on the title the same way as the back area: onPlayStateChanged(0) leads to a back
 * press on the host activity.
 */
package com.quavelio.ttkankan.player;

import android.view.View;

/**
 * 标题点击事件
 */
class TitleClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    TitleClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPlayStateChanged(0);
    }
}
