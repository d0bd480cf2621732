/*
 * Reacts to the video surface's lifecycle for the float player: losing the surface resets the play
 * state, hides the buffering view and progress bar, and stops the progress timer; creation only
 * logs and size changes are ignored.
 */
package com.cyvolio.kankan.player.floatview;

import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.c.DebugFlags;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;

class SurfaceListener implements MediaPlayerControl.SurfaceCallback{

    final FloatPlayerView owner;
    SurfaceListener(FloatPlayerView player){
        owner = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (DebugFlags.enabled) {
            Log.d("IMediaPlayer surfaceDestroyed");
        }
        // State 0 makes isReady false until a ready state is set again.
        owner.setPlayState(0);

        owner.hideBuffering();
        owner.hideProgress();
        owner.stopProgressTimer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (DebugFlags.enabled) {
            Log.d("IMediaPlayer surfaceCreated");
        }
    }
}
