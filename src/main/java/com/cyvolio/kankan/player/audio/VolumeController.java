/*
 * Reads, sets and bounds volume for one audio stream type.
 */
package com.cyvolio.kankan.player.audio;

public interface VolumeController {
	public int getVolume(int streamType);
	
	public void setVolume(int streamType, int index, int flags);
	
	public int getMaxVolume(int streamType);
}
