/*
 * Stand-in for the Umeng push SDK, which no registry serves: only the members the app calls.
 * The device is never registered with a push service, so it has no registration id.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    private UmengRegistrar() {
    }

    /**
     * The push registration id; empty because the stand-in never registers.
     */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
