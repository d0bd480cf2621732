/*
 * Start-up entry point that passes the context to DeviceHelper.loadScreenInfo, so later
 * screen-size reads use this context's metrics.
 */
package com.alnolia.sys;

import android.content.Context;

/**
 * Reads the device's system settings at start-up; for now the screen size, which DeviceHelper
 * then serves.
 */
public final class SystemConfigs {

    private SystemConfigs() {
    }

    public static void initSystemConfigs(Context context) {
        DeviceHelper.loadScreenInfo(context);
    }
}
