/*
 * Adds following to the up-user pager. onPageLoaded mirrors every loaded page into results, so a
 * follow or unfollow can look up the user's fan count. changeFollow sends the request through
 * ApiService and handles the reply on the main thread. It reports success together with the fan
 * count that UpPresenter.fansAfterFollow derives. Only one follow request runs at a time, and
 * destroy stops it along with the paging request.
 */
package com.alnolia.ttkk.search.presenter;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;
import com.alnolia.ttkk.search.model.entity.SearchUpWrapper;
import com.alnolia.ttkk.search.view.UpResultView;
import com.alnolia.ttkk.up.presenter.UpPresenter;
import rx.android.schedulers.AndroidSchedulers;
import com.alnolia.ttkk.utils.networkutils.ApiService;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the up users found for a keyword, and follows and unfollows a listed user.
 */
public class UpResultPresenter extends PagedResultPresenter<SearchAllResultUpEntity, UpResultView> {

    private Subscription followSubscription;
    /**
     * The users loaded so far, to look up a fan count when a follow reply carries none.
     */
    private List<SearchAllResultUpEntity> results = new ArrayList<>();

    public UpResultPresenter(UpResultView view) {
        super(view, "search/up", SearchUpWrapper.class);
    }

    @Override
    protected void onPageLoaded(boolean isRefresh, List<SearchAllResultUpEntity> list) {
        // A refresh starts the mirror over, matching the view's replaced list, while a load-more
        // appends to it.
        if (isRefresh) {
            results.clear();
        }
        results.addAll(list);
    }

    public void follow(int userId) {
        changeFollow(true, userId);
    }

    public void unfollow(int userId) {
        changeFollow(false, userId);
    }

    private void changeFollow(final boolean follow, final int userId) {
        // A new follow or unfollow cancels any one still running, even when it is for another
        // user.
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        followSubscription = ApiService.getInstance()
                .changeFollow(follow, userId, this, FocusUP.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusUP>() {
                    @Override
                    public void call(FocusUP result) {
                        onFollowResult(follow, userId, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error is reported as a null result, so success is false, and
                        // fansAfterFollow still receives the known fan count.
                        onFollowResult(follow, userId, null);
                    }
                });
    }

    private void onFollowResult(boolean follow, int userId, FocusUP result) {
        if (view == null) {
            return;
        }
        boolean success = result != null && result.code == 0;
        view.onFollowChanged(follow, success, UpPresenter.fansAfterFollow(follow, result, knownFans(userId)));
    }

    /**
     * The fan count of a loaded user, 0 when the user is not among them.
     */
    private int knownFans(int userId) {
        for (SearchAllResultUpEntity entity : results) {
            // The first entry with a matching user_id wins, and a user who has not been loaded
            // gives 0.
            if (entity.getUser_id() == userId) {
                return entity.getFans_num();
            }
        }
        return 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy has already nulled the view, so a late follow reply returns early in
        // onFollowResult.
        if (followSubscription != null) {
            followSubscription.unsubscribe();
            followSubscription = null;
        }
    }
}
