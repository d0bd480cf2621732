/*
 * Caches the screen size in pixels from a context's display metrics. Both getters fall back to the
 * system-wide metrics while the cached value is zero, and every method is synchronized so a load
 * and a read never interleave.
 */
package com.alnolia.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels. loadScreenInfo reads it from a context; before that the system's
 * display metrics are used.
 */
public class DeviceHelper {

    private static int screenWidth;
    private static int screenHeight;

    private DeviceHelper() {
    }

    public static synchronized void loadScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized int getScreenWidth() {
        // A value of 0, as before loadScreenInfo has run, falls through to the system metrics.
        return screenWidth > 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static synchronized int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
