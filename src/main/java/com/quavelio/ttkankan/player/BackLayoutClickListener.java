/*
 * Handles taps on the back area by calling onPlayStateChanged(0), which the fragment answers with
 * a back press on its host activity.
 */
package com.quavelio.ttkankan.player;

import android.view.View;

/**
 * 返回按钮点击事件
 */
class BackLayoutClickListener implements View.OnClickListener {

    final VideoPlayerFragment fragment;

    BackLayoutClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPlayStateChanged(0);
    }
}
