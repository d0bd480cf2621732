package com.quavelio.ttkankan.home.autoplay;

/**
 * 播放状态监听
 *
 */
public interface OnPlaybackStatusListener {

	/**
	 * 正在播放视频状态
	 * 
	 * @param videoID
	 * @param duration
	 * @param seekbar
	 */
	public void onPlaybackStatus(String videoID, int duration, int seekbar);
}
