/*
 * Callback interface that receives the single VideoInfo that was selected.
 */
package com.quavelio.ttkankan.home.autoplay;

import com.quavelio.ttkankan.player.data.VideoInfo;

public interface OnVideoSelectedListener {
    public void onVideoSelected(VideoInfo video);
}
