/*
 * Stand-in for the native media engine's utility calls (libmediaplayer_jni), which can't be had.
 * The stand-in player (MediaPlayer here) decodes through android.media.MediaPlayer and never uses
 * the engine's hardware decoder, so the probe answers "not supported".
 */
package com.alnolia.media;

public class Util {

    private Util() {
    }

    public static boolean isVideoHardwareDecoderSupported() {
        return false;
    }
}
