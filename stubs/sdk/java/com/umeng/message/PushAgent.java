/*
 * Stand-in for the Umeng push SDK, which no registry serves: only the members the app calls.
 * No push channel is opened; the switch, debug mode and click handler it is given are ignored.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks an app start for push statistics; the stand-in counts nothing. */
    public void onAppStart() {
    }

    public void enable() {
    }

    public void disable() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** The handler that would receive notification clicks. */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
