package com.alnolia.ttkk.utils;

import android.content.Context;
import android.content.Intent;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;

/**
 * Weibo sign-in of the app. Sign-in results come back through the activity results that the login
 * screens pass to {@link SsoHandler#authorizeCallBack}. This build has no Weibo SDK, so a Weibo
 * sign-in ends as cancelled and the user stays signed out.
 */
public class ShareManager {

    /** Request code of the Weibo authorization screen. */
    public static final int REQUEST_WEIBO_SSO = 20201;

    private static ShareManager instance;

    private final Context context;
    private final SsoHandler ssoHandler = new SsoHandler();

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The manager, made on first use with the given context.
     */
    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /**
     * Drops the manager; the next getInstance makes a new one.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.ssoHandler.cancel();
            instance = null;
        }
    }

    public Context getContext() {
        return context;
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
     * Follows one Weibo authorization from its start to the activity result that ends it.
     */
    public static class SsoHandler {
        private boolean authorizing;

        void authorize() {
            authorizing = true;
            // No Weibo SDK is in this build to show the authorization screen.
            finish(LoginManager.CODE_CANCELLED);
        }

        /**
         * Ends a running authorization with the result of its screen; other results are ignored.
         */
        public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
            if (authorizing && requestCode == REQUEST_WEIBO_SSO) {
                finish(LoginManager.CODE_CANCELLED);
            }
        }

        void cancel() {
            authorizing = false;
        }

        private void finish(int code) {
            authorizing = false;
            LoginManager.getInstance().notifyLoginFailed(code, null);
        }
    }
}
