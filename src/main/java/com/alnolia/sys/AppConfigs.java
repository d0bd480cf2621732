/*
 * Keeps static app facts: Product_ID is assigned from outside, and initAppConfigs is the start-up
 * hook, which reads nothing from the context it gets.
 */
package com.alnolia.sys;

import android.content.Context;

/**
 * Facts about the installed app, set at start-up.
 */
public final class AppConfigs {

    /** Product id sent to the servers; set by AppController before initAppConfigs. */
    public static int Product_ID;

    private AppConfigs() {
    }

    /**
     * Called by AppController at start-up; nothing else is read from the package yet.
     */
    public static void initAppConfigs(Context context) {
    }
}
