/*
 * Holds the signed-in user in a lazily created singleton. getUser reads the user from the
 * user_info preference on first use, and again whenever getContext returns a different context
 * than the one it was read under. saveUser writes through to that preference, so memory and
 * storage agree. Only one login runs at a time: startLogin cancels any running one, sets loggingIn
 * and announces the start, and the reply then either saves the user and reports success or ends as
 * a failure. Third-party flows run elsewhere report through notifyLoginStart and
 * notifyLoginFailed.
 */
package com.alnolia.ttkk.mine.loginandregister;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.alnolia.logging.Logger;
import com.alnolia.phone.util.PreferenceUtil;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.login.model.entity.LoginEntity;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the signed-in user. It logs in against the app server, stores the user as JSON under the
 * "user_info" preference (an empty value means signed out) and tells the registered listeners how
 * each login ends. All callbacks arrive on the main thread.
 */
public class LoginManager {
    private static final Logger LOG = Logger.getLogger(LoginManager.class);

    /** Preference holding the signed-in user as JSON. */
    public static final String PREF_USER_INFO = "user_info";
    /** Preference holding the account last typed into a login. */
    public static final String PREF_LAST_ACCOUNT = "last_login_account";

    /** Server code of a successful request. */
    public static final int CODE_SUCCESS = 200;
    /** Server code of an account that is banned. */
    public static final int CODE_ACCOUNT_BANNED = 706;
    /** The request got no reply (no network, timeout, unreadable reply). */
    public static final int CODE_NETWORK_ERROR = -1;
    /** The user cancelled a third-party login. */
    public static final int CODE_CANCELLED = -2;

    /**
     * Told how a login goes, whoever started it.
     */
    public interface LoginListener {
        void onLoginStart();

        void onLoginSuccess(User user);

        void onLoginFailed(int code, String message);

        void onLogout();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginManager instance;

    /**
     * Copy-on-write lets a listener remove itself, or another listener, inside a callback without
     * disturbing the loop that is notifying.
     */
    private final List<LoginListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private User user;
    /** The context the user was read from; a new application context reads it anew. */
    private Context loadedFrom;
    /** The context the listeners were added under. */
    private Context listenersOf;
    /**
     * True from startLogin until a success, a failure or cancelLogin clears it.
     */
    private boolean loggingIn;
    private Subscription loginSubscription;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return KankanPlayerSDK.getInstance().getContext();
    }

    public void addLoginListener(LoginListener listener) {
        // Listeners left by an earlier application context (a new one each run under test) are
        // dropped, as its screens are gone.
        if (listenersOf != getContext()) {
            listeners.clear();
            listenersOf = getContext();
        }
        // Null and repeated listeners are ignored, so each listener is told at most once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * The signed-in user, read from the preferences on first use; null when signed out.
     */
    public synchronized User getUser() {
        // Once getContext returns a new object, the next call reads the preference again, so a
        // logout stored under it shows here as null.
        if (loadedFrom == null || loadedFrom != getContext()) {
            refresh();
        }
        return user;
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    /** Set while a WeChat sign-in is under way. */
    public boolean isWechatLogin;

    /** The message to show for a server or login error code. */
    public String getErrorMessage(int code) {
        return ErrorCodeResolver.getInstance().getMessage(code);
    }

    /** Puts the cursor after the last character of the field. */
    public void setCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Re-reads the signed-in user from the preferences, so a change written there (a login, or the
     * blanked "user_info" of a logout) shows in {@link #getUser()}.
     */
    public synchronized void refresh() {
        String json = PreferenceUtil.getString(getContext(), PREF_USER_INFO, "");
        User stored = null;
        // An empty or missing preference is the signed-out state and leaves stored null.
        if (!TextUtils.isEmpty(json)) {
            try {
                stored = gson.fromJson(json, User.class);
            } catch (JsonSyntaxException e) {
                LOG.error("bad user_info: " + e.getMessage());
            }
        }
        // Assigned even when null, so a re-read after a logout clears the cached user.
        user = stored;
        loadedFrom = getContext();
    }

    /**
     * Stores user as the signed-in user.
     */
    public synchronized void saveUser(User user) {
        this.user = user;
        // Recording the context here stops the next getUser from re-reading the value just
        // written.
        loadedFrom = getContext();
        // A null user writes the empty string, which refresh reads as signed out.
        PreferenceUtil.putString(getContext(), PREF_USER_INFO, user == null ? "" : gson.toJson(user));
    }

    /**
     * Drops the signed-in user without telling the listeners.
     */
    public void clearSession() {
        // Cancelling first stops a login reply still in flight from saving a user again after the
        // session is dropped.
        cancelLogin();
        saveUser(null);
    }

    /**
     * Signs out and tells the listeners.
     */
    public void logout() {
        clearSession();
        // Listeners are told only after the stored user is cleared, so isLoggedIn already reads
        // false inside onLogout.
        for (LoginListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * The account of the last login, or "" when there was none.
     */
    public String getSavedAccount() {
        return PreferenceUtil.getString(getContext(), PREF_LAST_ACCOUNT, "");
    }

    /**
     * Logs in with an account (phone number, email or user name) and password.
     */
    public void login(String account, String password) {
        // The account is remembered before the request, so getSavedAccount returns it even when
        // the login fails.
        PreferenceUtil.putString(getContext(), PREF_LAST_ACCOUNT, account);
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        startLogin("user/login", form);
    }

    /**
     * Logs in with a QQ account that the QQ SDK has authorized.
     */
    public void loginWithQq(String openId, String accessToken) {
        Map<String, String> form = new HashMap<>();
        form.put("openid", openId);
        form.put("access_token", accessToken);
        startLogin("user/login/qq", form);
    }

    private void startLogin(String path, Map<String, String> form) {
        // Only the newest login can finish: the previous subscription is dropped, so its reply
        // never reaches the listeners.
        cancelLogin();
        loggingIn = true;
        notifyLoginStart();
        String url = new NetworkClient.RequestBuilder().path(path).build();
        loginSubscription = NetworkClient.getInstance()
                .post(url, this, form, LoginEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginEntity>() {
                    @Override
                    public void call(LoginEntity entity) {
                        onLoginReply(entity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("login failed: " + throwable.getMessage());
                        // Network errors carry CODE_NETWORK_ERROR with the exception's message;
                        // getErrorMessage maps that code to the network text.
                        notifyLoginFailed(CODE_NETWORK_ERROR, throwable.getMessage());
                    }
                });
    }

    private void onLoginReply(LoginEntity entity) {
        // A success code without user data is reported as a failure with that code.
        if (entity.code == CODE_SUCCESS && entity.data != null) {
            saveUser(entity.data);
            // loggingIn is cleared after the user is saved and before the listeners run, so they
            // see a finished, signed-in state.
            loggingIn = false;
            for (LoginListener listener : listeners) {
                listener.onLoginSuccess(entity.data);
            }
        } else {
            // Failures pass the server's code and message on unchanged; listeners can turn the
            // code into text with getErrorMessage.
            notifyLoginFailed(entity.code, entity.message);
        }
    }

    private void cancelLogin() {
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        // Cleared even when there is nothing to cancel, so clearSession always ends the logging-in
        // state.
        loggingIn = false;
    }

    /**
     * Tells the listeners that a login has started, for logins run outside this class.
     */
    public void notifyLoginStart() {
        for (LoginListener listener : listeners) {
            listener.onLoginStart();
        }
    }

    /**
     * Ends the running login as failed, for example a third-party login the user cancelled.
     */
    public void notifyLoginFailed(int code, String message) {
        // Clears loggingIn before the listeners run, so isLoggingIn reads false inside
        // onLoginFailed.
        loggingIn = false;
        for (LoginListener listener : listeners) {
            listener.onLoginFailed(code, message);
        }
    }
}
