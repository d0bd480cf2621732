/*
 * Keeps one pending QQ login in static state. login stores the view and starts the SDK login with
 * loginListener as its callback. The listener reads openid and access_token from a JSON reply and
 * hands them to LoginManager, or reports a failure through reportFailure. The stored view is
 * cleared before any report or hand-off, so each login reaches its view at most once, and a newer
 * login replaces the view of an older one.
 */
package com.alnolia.ttkk.mine.loginandregister;

import android.app.Activity;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.login.view.LoginView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ login: the QQ SDK authorizes the user, then LoginManager logs in on the app server with the
 * QQ open id and access token. A cancel or an error of the QQ side is reported straight to the
 * login view.
 */
public final class QqLoginHelper {
    private static final Logger LOG = Logger.getLogger(QqLoginHelper.class);

    /**
     * The app's id on the QQ open platform. The code names none.
     */
    private static final String QQ_APP_ID = "";

    /**
     * View of the login in progress: set by login, and cleared on success or by the first failure
     * report, so a second callback for the same login finds it null and stays silent.
     */
    private static LoginView loginView;

    /**
     * Receives the QQ SDK's answer, also for results passed on from onActivityResult.
     */
    public static final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Both values stay null unless the reply is a JSONObject holding both keys; getString
            // throws on a missing key, so a reply with openid but no access_token ends as a
            // failure.
            String openId = null;
            String accessToken = null;
            if (response instanceof JSONObject) {
                try {
                    openId = ((JSONObject) response).getString("openid");
                    accessToken = ((JSONObject) response).getString("access_token");
                } catch (JSONException e) {
                    LOG.error("bad qq login reply: " + e.getMessage());
                }
            }
            if (openId != null && accessToken != null) {
                // Cleared before the hand-off, so a later onError or onCancel for this login
                // cannot report a failure after the server login has started.
                loginView = null;
                LoginManager.getInstance().loginWithQq(openId, accessToken);
            } else {
                // A reply without both fields is reported with LoginManager's network-error code
                // and a fixed message, not with anything from the SDK.
                reportFailure(LoginManager.CODE_NETWORK_ERROR, "QQ登录失败");
            }
        }

        @Override
        public void onError(UiError error) {
            reportFailure(error.errorCode, error.errorMessage);
        }

        @Override
        public void onCancel() {
            reportFailure(LoginManager.CODE_CANCELLED, null);
        }
    };

    private QqLoginHelper() {
    }

    /**
     * Starts a QQ login from activity; view hears of a QQ-side failure.
     */
    public static void login(LoginView view, Activity activity) {
        // Replaces the view of any earlier login still pending, so only the newest login's view
        // hears QQ-side failures.
        loginView = view;
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        tencent.login(activity, "all", loginListener);
    }

    /**
     * Reads and clears the view before calling it, so a duplicate SDK callback or a call made from
     * the view sees no view; with no login pending the failure is dropped.
     */
    private static void reportFailure(int code, String message) {
        LoginView view = loginView;
        loginView = null;
        if (view != null) {
            view.onUserLoginFailed(code, message);
        }
    }
}
