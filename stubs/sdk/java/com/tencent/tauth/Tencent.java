/*
 * Stand-in for the QQ (Tencent open) SDK, which no registry serves: only the members the app calls.
 * There is no QQ app to sign in with, so every login ends as cancelled and the user stays signed
 * out.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Starts a QQ login. Without a QQ app the login is cancelled at once through the listener.
     *
     * @return 0 when the request was handled
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        // onCancel comes synchronously, before login returns; the QQ SDK instead opens its login
        // screen and reports the outcome later.
        if (listener != null) {
            listener.onCancel();
        }
        return 0;
    }

    /**
     * Hands an activity result of the QQ screens to the listener. The stand-in never starts those
     * screens, so there is no result to hand on.
     *
     * @return whether the result belonged to the SDK
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }
}
