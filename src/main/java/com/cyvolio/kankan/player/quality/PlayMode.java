/*
 * Integer play-mode constants for none, single and multi, valued 0, 1 and 2.
 */
package com.cyvolio.kankan.player.quality;

/**
 * 播放模式常量。
 */
public class PlayMode {
	
	public static final int MODE_NONE = 0;
	
	public static final int MODE_SINGLE = 1;
	
	public static final int MODE_MULTI = 2;
   
}
