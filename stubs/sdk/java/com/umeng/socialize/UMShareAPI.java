/*
 * Stand-in for the Umeng share SDK, which no registry serves: only the members the app calls.
 * No share or sign-in is ever started, so there is never a result to hand back.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Hands an activity result to the share platforms. The stand-in started none, so it ignores it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Frees what the share platforms hold. The stand-in holds nothing.
     */
    public void release() {
    }
}
