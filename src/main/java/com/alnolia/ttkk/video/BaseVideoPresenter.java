/*
 * Subclasses build URLs with api and call get or post; both go through run, which subscribes on
 * io, observes on the main thread and adds the subscription to one CompositeSubscription shared by
 * all requests of the presenter. Every request is tagged with the presenter itself as owner. The
 * helpers for comment counts and for collect and follow state and changes wrap replies into simple
 * callbacks that turn every failure into null or false, and they read the signed-in user from
 * LoginManager.
 */
package com.alnolia.ttkk.video;

import android.content.Context;
import android.text.TextUtils;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.StateResult;
import com.alnolia.yiplayer.ActionGuard;
import com.quavelio.common.app.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the video screens' presenters. Requests go to the app server through NetworkClient: they
 * run on an io thread, their results come back on the main thread, and cancelRequests drops every
 * request still open, so no result reaches a view that is gone.
 */
public abstract class BaseVideoPresenter {

    /**
     * Holds every subscription made by run; it keeps them after their requests finish, until
     * cancelRequests clears them.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * A request builder for the app server with the given path.
     */
    protected static NetworkClient.RequestBuilder api(String path) {
        // api("movie/actors") starts a URL of BASE_URL/movie/actors, to which callers add
        // parameters.
        return new NetworkClient.RequestBuilder().path(path);
    }

    /**
     * GETs url and hands the reply parsed into clazz to onResult, or any failure to onError.
     */
    protected <T> void get(String url, Class<T> clazz, Action1<T> onResult, Action1<Throwable> onError) {
        // The owner is this presenter, so NetworkClient.cancel with the presenter also reaches
        // these calls.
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
        // The bound i + 1 < length stops at the last full pair, so a trailing key without a value
        // is ignored: form("a", 1, "b", null, "c") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                form.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }
        return form;
    }

    /**
     * Runs request off the main thread and delivers its outcome on it; unsubscribing the returned
     * Subscription drops this request alone.
     */
    protected <T> Subscription run(Observable<T> request, Action1<T> onResult, Action1<Throwable> onError) {
        // bind wraps the request before the schedulers are applied; subscribeOn moves the blocking
        // HTTP call to io, and observeOn delivers onResult or onError on the main thread.
        Subscription subscription = bind(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Lets a presenter tie every request to a lifecycle; the default leaves it as it is.
     */
    protected <T> Observable<T> bind(Observable<T> request) {
        // Returns the request unchanged.
        return request;
    }

    /**
     * Drops every open request; their results and errors are not delivered. Unsubscribing cancels
     * each request's HTTP call, so requests must go through run (or get and post).
     */
    protected void cancelRequests() {
        // clear unsubscribes every request but leaves the set usable, so requests made after this
        // still run and can be cancelled again.
        subscriptions.clear();
    }

    /**
     * A request's error handler: onNoNetwork when the device has no network, onFailed otherwise.
     */
    protected abstract static class FailureHandler implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            // The error itself is not inspected; only the connectivity at the moment the error
            // arrives decides which handler runs.
            if (!isNetworkConnected()) {
                onNoNetwork();
            } else {
                onFailed();
            }
        }

        protected abstract void onNoNetwork();

        protected abstract void onFailed();
    }

    /**
     * Receives a state check: whether it succeeded and, when it did, the state.
     */
    protected interface StateCallback {
        /**
         * When success is false, state is always false and carries no meaning.
         */
        void onState(boolean success, boolean state);
    }

    /**
     * Asks for the comment count of a subject ("video" or "movie") as one page of one comment,
     * whose misc carries the count. onResult gets the comments, or null when the request fails.
     */
    protected void requestCommentCount(int subjectId, String subjectType, final Action1<Comments> onResult) {
        // One comment per page keeps the reply small, since only the count is needed.
        String url = api("comments")
                .param("subject_id", subjectId)
                .param("subject_type", subjectType)
                .param("page", 1)
                .param("per_page", 1)
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                // Any status other than 0 is reported as null, the same as a failed request.
                onResult.call(wrapper.status == 0 ? wrapper.data : null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onResult.call(null);
            }
        });
    }

    /**
     * Whether the signed-in user collects the target of resourceType. Nobody signed in collects
     * nothing.
     */
    protected void requestCollectState(int targetId, int resourceType, StateCallback callback) {
        requestState(api("collect/state").param("target_id", targetId).param("resource_type", resourceType),
                callback);
    }

    /**
     * Whether the signed-in user follows the target of focusType. Nobody signed in follows nothing.
     */
    protected void requestFocusState(int targetId, String focusType, StateCallback callback) {
        requestState(api("focus/state").param("target_id", targetId).param("focus_type", focusType), callback);
    }

    private void requestState(NetworkClient.RequestBuilder request, final StateCallback callback) {
        // Without a signed-in user no request is sent, and the answer is a successful check with
        // state false.
        String userId = currentUserId();
        if (userId == null) {
            callback.onState(true, false);
            return;
        }
        get(request.param("user_id", userId).build(), StateResult.class, new Action1<StateResult>() {
            @Override
            public void call(StateResult result) {
                // The state is true only when code is 0 and data is true.
                callback.onState(result.code == 0, result.code == 0 && result.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request reports an unsuccessful check.
                callback.onState(false, false);
            }
        });
    }

    /**
     * Collects (or, collect false, uncollects) targets of resourceType for the signed-in user; a
     * collect may name several targets, comma separated. onResult gets whether the server took it.
     */
    protected void requestCollectChange(boolean collect, Object targets, int resourceType,
            Action1<Boolean> onResult) {
        // Adding sends "target_ids" and removing sends "target_id"; with nobody signed in, user_id
        // is null and form leaves it out.
        requestChange(collect ? "collect/add" : "collect/remove", form(collect ? "target_ids" : "target_id",
                targets, "resource_type", resourceType, "user_id", currentUserId()), onResult);
    }

    /**
     * Follows (or, focus false, unfollows) the target of focusType for the signed-in user.
     * onResult gets whether the server took it.
     */
    protected void requestFocusChange(boolean focus, int targetId, String focusType, Action1<Boolean> onResult) {
        // With nobody signed in, user_id is null and form leaves it out of the request.
        requestChange(focus ? "focus/add" : "focus/remove", form("target_id", targetId, "focus_type", focusType,
                "user_id", currentUserId()), onResult);
    }

    private void requestChange(String path, Map<String, String> form, final Action1<Boolean> onResult) {
        post(api(path).build(), form, ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                // Success means the reply's code is 0.
                onResult.call(response.isSuccess());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request also gives false, so callers cannot tell it from a refusal by
                // the server.
                onResult.call(false);
            }
        });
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
        // A signed-in user without a stored id also yields null.
        return user != null && !TextUtils.isEmpty(user.id) ? user.id : null;
    }

    /**
     * A string of the app's resources, for messages handed to views.
     */
    protected static String getString(int resId) {
        Context context = AppContext.getContext();
        // Without a context the message is an empty string.
        return context != null ? context.getString(resId) : "";
    }
}
