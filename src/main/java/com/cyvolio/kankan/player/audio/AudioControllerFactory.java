/*
 * Returns a SystemVolumeController only for a MediaPlayerWrapper; any other control, or null, gets
 * null, so callers must check the result.
 */
package com.cyvolio.kankan.player.audio;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.MediaPlayerWrapper;

public class AudioControllerFactory {
	public static VolumeController create(MediaPlayerControl mediaPlayerControl) {
		if (mediaPlayerControl instanceof MediaPlayerWrapper) {
			return new SystemVolumeController();
		} 
		return null;
	}
}
