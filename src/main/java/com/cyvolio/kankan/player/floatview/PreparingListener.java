/*
 * Sets the float view to play state 1 when the engine's start callback fires, between the 0 set by
 * PlayVideoCallback.onPrepared and the 2 set by PreparedListener.
 */
package com.cyvolio.kankan.player.floatview;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class PreparingListener implements MediaPlayerControl.StartListener {

	final FloatPlayerView floatView;
	
	PreparingListener(FloatPlayerView floatView) {
		this.floatView = floatView;
	}
	
    @Override
    public void onStart(MediaPlayerControl mp) {
    	if (DebugFlags.enabled) {
    		Log.d("IMediaPlayer onPreparing");
		}
    	floatView.setPlayState(1);
    }
}
