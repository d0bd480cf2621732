/*
 * Callback that receives a loaded list of videos together with an integer quality value.
 */
package com.quavelio.ttkankan.home.autoplay;

import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

/**
 * 视频列表数据监听
 *
 */
public interface OnVideoListListener {
	void onVideoListLoaded(ArrayList<VideoInfo> videos, int quality);
}
