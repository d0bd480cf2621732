/*
 * Lazily creates one shared MediaPlayerWrapper, returned as a MediaPlayerControl, with
 * double-checked locking on the class. If reflective instantiation fails, the exception is
 * printed, null is returned, and creation is retried on the next call.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;

import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.MediaPlayerWrapper;

public class PlayerProvider {

    private static MediaPlayerControl playerInstance = null;

    public static MediaPlayerControl getPlayerInstance(Context context) {
        if (null == playerInstance) {
            synchronized (PlayerProvider.class) {
                if (null == playerInstance) {
                    try {
                        playerInstance = MediaPlayerWrapper.class.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return playerInstance;
    }
}
