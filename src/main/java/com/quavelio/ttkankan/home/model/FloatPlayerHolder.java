/*
 * Mutable holder that shares a single FloatPlayerView reference.
 */
package com.quavelio.ttkankan.home.model;

import com.cyvolio.kankan.player.floatview.FloatPlayerView;

/**
 * 浮动播放器持有者
 * 
 * 
 */
public class FloatPlayerHolder {

	public FloatPlayerView floatPlayerView;
}
