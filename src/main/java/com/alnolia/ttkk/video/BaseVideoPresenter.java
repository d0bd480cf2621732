package com.alnolia.ttkk.video;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.yiplayer.ActionGuard;
import com.quavelio.common.app.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the video screens' presenters. Requests go to the app server through NetworkClient: they
 * run on an io thread, their results come back on the main thread, and cancelRequests drops every
 * request still open, so no result reaches a view that is gone.
 */
public abstract class BaseVideoPresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * A request builder for the app server with the given path.
     */
    protected static NetworkClient.RequestBuilder api(String path) {
        return new NetworkClient.RequestBuilder().path(path);
    }

    /**
     * GETs url and hands the reply parsed into clazz to onResult, or any failure to onError.
     */
    protected <T> void get(String url, Class<T> clazz, Action1<T> onResult, Action1<Throwable> onError) {
        run(NetworkClient.getInstance().request(url, this, clazz), onResult, onError);
    }

    /**
     * POSTs form to url and hands the reply parsed into clazz to onResult, or any failure to
     * onError.
     */
    protected <T> void post(String url, Map<String, String> form, Class<T> clazz, Action1<T> onResult,
            Action1<Throwable> onError) {
        run(NetworkClient.getInstance().post(url, this, form, clazz), onResult, onError);
    }

    /**
     * A form from key, value pairs, in that order; a pair whose value is null is left out.
     */
    protected static Map<String, String> form(Object... keysAndValues) {
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                form.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }
        return form;
    }

    /**
     * Runs request off the main thread and delivers its outcome on it.
     */
    protected <T> void run(Observable<T> request, Action1<T> onResult, Action1<Throwable> onError) {
        subscriptions.add(bind(request)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(onResult, onError));
    }

    /**
     * Lets a presenter tie every request to a lifecycle; the default leaves it as it is.
     */
    protected <T> Observable<T> bind(Observable<T> request) {
        return request;
    }

    /**
     * Drops every open request; their results and errors are not delivered.
     */
    protected void cancelRequests() {
        subscriptions.clear();
        NetworkClient.getInstance().cancel(this);
    }

    protected static boolean isNetworkConnected() {
        return ActionGuard.isNetworkConnected();
    }

    protected static boolean isUserLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * The signed-in user's id, or null when nobody is signed in; a null parameter is left out of a
     * request.
     */
    protected static String currentUserId() {
        if (!isUserLoggedIn()) {
            return null;
        }
        User user = LoginManager.getInstance().getUser();
        return user != null && !TextUtils.isEmpty(user.id) ? user.id : null;
    }

    /**
     * A string of the app's resources, for messages handed to views.
     */
    protected static String getString(int resId) {
        Context context = AppContext.getContext();
        return context != null ? context.getString(resId) : "";
    }
}
