/*
 * A lazily created singleton holding one SsoHandler for the app's Weibo sign-in. loginWithWeibo
 * goes straight to the handler, which at once reports a cancelled login to LoginManager. The login
 * screens' activity results reach authorizeCallBack, which does nothing. release lets the next
 * getInstance start fresh.
 */
package com.alnolia.ttkk.utils;

import android.content.Context;
import android.content.Intent;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;

/**
 * Weibo sign-in of the app. The login screens pass their activity results to
 * {@link SsoHandler#authorizeCallBack}. This build has no Weibo SDK, so a Weibo sign-in ends at
 * once as cancelled and the user stays signed out.
 */
public class ShareManager {

    private static ShareManager instance;

    /**
     * One handler per manager, so release drops the handler too, and a later getInstance gives a
     * new one.
     */
    private final SsoHandler ssoHandler = new SsoHandler();

    private ShareManager() {
    }

    /**
     * The manager, made on first use; null while none is made and context is null.
     */
    public static synchronized ShareManager getInstance(Context context) {
        // context is only checked for null and never stored, so the instance keeps no reference to
        // an activity.
        if (instance == null && context != null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Drops the manager; the next getInstance makes a new one.
     */
    public static synchronized void release() {
        instance = null;
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    /**
     * Starts a Weibo sign-in; its outcome reaches the LoginManager listeners.
     */
    public void loginWithWeibo() {
        ssoHandler.authorize();
    }

    /**
     * Runs a Weibo authorization and takes the activity result that would end it.
     */
    public static class SsoHandler {

        /**
         * Package-private, so code outside this package starts a sign-in through loginWithWeibo.
         */
        void authorize() {
            // No Weibo SDK is in this build to show the authorization screen.
            LoginManager.getInstance().notifyLoginFailed(LoginManager.CODE_CANCELLED, null);
        }

        /**
         * Takes the result of an authorization screen. authorize ends at once in this build, so
         * no authorization is waiting for one and every result is ignored.
         */
        public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        }
    }
}
