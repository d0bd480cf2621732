package com.cyvolio.kankan.player.floatview;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

/**
 * The player's error listener (registered through setOnSeekCompleteListener, the video view's
 * setter for an ErrorListener). It sets the state to 0 so isReady turns false, then reports what
 * as the error code with msgType 1.
 */
class CompletionListener implements MediaPlayerControl.ErrorListener {
    final FloatPlayerView player;
    CompletionListener(FloatPlayerView p){
        player = p;
    }

    @Override
    public boolean onError(MediaPlayerControl mp, int what, int extra) {
        if (DebugFlags.enabled) {
            Log.d("IMediaPlayer onCompletion");
        }
        player.setPlayState(0);
        player.errorHandleInner(1, what, null);
        return true;
    }

}
