/*
 * Pages through recommended up users via NetworkClient, on the io scheduler with results on the
 * main thread, and sends follow or unfollow calls through ApiService. One subscription is kept for
 * loading and another is shared by follow and unfollow; starting a new call cancels the last one
 * of its kind. Every result passes a view null check, so after destroy nothing reaches the view.
 */
package com.alnolia.ttkk.focus.presenter;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUpsData;
import com.alnolia.ttkk.focus.view.RecommendFocusView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.ApiService;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the recommended up users, PAGE_SIZE a page, and follows or unfollows one of them.
 */
public class RecommendFocusPresenter {
    private static final int PAGE_SIZE = 20;

    private RecommendFocusView view;
    private Subscription subscription;
    private Subscription followSubscription;

    public RecommendFocusPresenter(RecommendFocusView view) {
        this.view = view;
    }

    public void loadUps(final int page) {
        // Only the latest page request stays subscribed; for example, loadUps(2) followed by
        // loadUps(3) delivers only page 3.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("focus/recommend_ups")
                .param("page", page)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, RecommendFocusUpsData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RecommendFocusUpsData>() {
                    @Override
                    public void call(RecommendFocusUpsData result) {
                        onLoaded(page, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }
                });
    }

    /**
     * An empty first page shows the load failure state.
     */
    private void onLoaded(int page, RecommendFocusUpsData result) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data is reported like a network error.
        if (result.code != 0 || result.data == null) {
            view.showNetworkError();
            return;
        }
        RecommendFocusUPs data = result.data;
        if (data.users == null) {
            // A null users array becomes empty, so neither the length check nor the view sees
            // null.
            data.users = new RecommendFocusUPs.Users[0];
        }
        // For example, page 1 with zero users shows load failure, while page 2 with zero users
        // still calls onUpsLoaded with an empty array.
        if (page == 1 && data.users.length == 0) {
            view.showLoadFailure();
        } else {
            view.onUpsLoaded(data);
        }
    }

    public void follow(int userId) {
        changeFollow(true, userId);
    }

    public void unfollow(int userId) {
        changeFollow(false, userId);
    }

    private void changeFollow(final boolean follow, int userId) {
        // Follow and unfollow share this subscription, so calling unfollow while a follow is
        // pending drops the follow's result.
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        followSubscription = ApiService.getInstance()
                .changeFollow(follow, userId, this, FocusUP.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusUP>() {
                    @Override
                    public void call(FocusUP result) {
                        // follow is captured so the result reaches the matching view callback.
                        onFollowResult(follow, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors become a FocusUP with code -1 and the error message, and take the
                        // same route as server replies.
                        FocusUP result = new FocusUP();
                        result.code = -1;
                        result.message = throwable.getMessage();
                        onFollowResult(follow, result);
                    }
                });
    }

    private void onFollowResult(boolean follow, FocusUP result) {
        if (view == null) {
            return;
        }
        if (follow) {
            view.onFollowResult(result);
        } else {
            view.onUnfollowResult(result);
        }
    }

    public void destroy() {
        // view is cleared first, so a late result stops at the null checks in onLoaded,
        // onFollowResult or the load error handler.
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (followSubscription != null) {
            followSubscription.unsubscribe();
            followSubscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
