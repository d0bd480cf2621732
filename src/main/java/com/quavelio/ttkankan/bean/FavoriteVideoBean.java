package com.quavelio.ttkankan.bean;

import com.quavelio.ttkankan.player.data.VideoInfo;

/**
 * Pairs a VideoInfo with a per-item selection flag that starts out false.
 */
public class FavoriteVideoBean {
    public VideoInfo videoInfo;

    /**
     * whether the item is selected
     */
    public boolean isSelect;
}
