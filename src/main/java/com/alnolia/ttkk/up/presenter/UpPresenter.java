/*
 * Drives a user's profile page. requestVideos fetches the profile and, only on success, page 1 of
 * the videos; requestMoreVideos then walks forward one page at a time, with page recording the
 * last page that arrived. Both loads share one subscription, so starting either cancels any load
 * in flight. Follow requests use a second subscription and run alongside. Replies are handled on
 * the main thread and go to the UpView until release clears it, after which late replies are
 * dropped.
 */
package com.alnolia.ttkk.up.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.up.model.entity.UpInfoEntity;
import com.alnolia.ttkk.up.model.entity.UpInfoWrapper;
import com.alnolia.ttkk.up.model.entity.UpVideoEntity;
import com.alnolia.ttkk.up.model.entity.UpVideoWrapper;
import com.alnolia.ttkk.up.view.UpView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.ApiService;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads a user's profile and videos, PAGE_SIZE a page, and follows or unfollows the user.
 */
public class UpPresenter {
    /**
     * Sent as per_page on every video request.
     */
    private static final int PAGE_SIZE = 20;

    private UpView view;
    /**
     * Shared by the profile and video loads; whichever starts cancels the other, so only the
     * latest result reaches the view.
     */
    private Subscription subscription;
    private Subscription followSubscription;
    /**
     * The last page of videos loaded, 0 before the first.
     */
    private int page;
    /**
     * The profile shown, to give a fan count when a follow reply carries none.
     */
    private UpInfoEntity upInfo;

    public UpPresenter(UpView view) {
        this.view = view;
    }

    /**
     * Loads the profile, then the first page of videos.
     */
    public void requestVideos(final int userId) {
        // Cancels a pending profile or video load, so an older reply cannot overwrite the page
        // being loaded now.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("up/info")
                .param("user_id", userId)
                .build();
        // this is the tag that release later hands to NetworkClient.cancel. The network work runs
        // on the io scheduler and the callbacks on the main thread.
        subscription = NetworkClient.getInstance()
                .request(url, this, UpInfoWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpInfoWrapper>() {
                    @Override
                    public void call(UpInfoWrapper wrapper) {
                        onInfoLoaded(userId, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure while loading the profile counts as a refresh failure.
                        if (view != null) {
                            view.showErrorView(true, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onInfoLoaded(int userId, UpInfoWrapper wrapper) {
        if (view == null) {
            return;
        }
        // Order matters: a non-zero code wins even when data is present, and only code 0 with no
        // data means the user has no profile, shown as empty.
        if (wrapper.code != 0) {
            view.showErrorView(true, errorMessage(wrapper.message));
        } else if (wrapper.data == null) {
            view.showEmptyView();
        } else {
            // Stored before the first video page, so a later follow reply without a count can
            // still be adjusted from the known fan count.
            upInfo = wrapper.data;
            view.refreshHead(upInfo);
            // Chained here, so videos are requested only after a good profile. The new request
            // replaces subscription; the profile request it held has already delivered.
            requestMoreVideos(true, userId);
        }
    }

    /**
     * refresh asks for the first page and replaces the videos; otherwise the page after the last
     * one loaded is appended.
     */
    public void requestMoreVideos(final boolean refresh, int userId) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // For example, after pages 1 and 2 have loaded, page is 2 and a load-more asks for 3; a
        // refresh always asks for 1.
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("up/videos")
                .param("user_id", userId)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, UpVideoWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpVideoWrapper>() {
                    @Override
                    public void call(UpVideoWrapper wrapper) {
                        // requestPage is captured per request, so page advances only when that
                        // page arrives. A failed load-more leaves page as it was, and the next try
                        // asks for the same page.
                        onVideosLoaded(refresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView(refresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onVideosLoaded(boolean refresh, int requestPage, UpVideoWrapper wrapper) {
        if (view == null) {
            return;
        }
        // Both kinds of failure leave page unchanged.
        if (wrapper.code != 0 || wrapper.data == null) {
            view.showErrorView(refresh, errorMessage(wrapper.message));
            return;
        }
        // A null list becomes empty, so the view still gets its refresh or append call and the
        // hasMore flag.
        List<UpVideoEntity> videos = wrapper.data.videos != null ? wrapper.data.videos : new ArrayList<UpVideoEntity>();
        page = requestPage;
        if (refresh) {
            view.refreshVideos(videos, wrapper.data.total);
        } else {
            view.loadVideos(videos);
        }
        // hasMore is true only when has_next_page is exactly 1; any other value ends paging.
        view.showSuccessView(refresh, wrapper.data.has_next_page == 1);
    }

    public void follow(int userId) {
        changeFollow(true, userId);
    }

    public void unfollow(int userId) {
        changeFollow(false, userId);
    }

    /**
     * Runs apart from the load subscription. A new follow or unfollow cancels the one before it,
     * so only the last outcome is reported.
     */
    private void changeFollow(final boolean follow, int userId) {
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        followSubscription = ApiService.getInstance()
                .changeFollow(follow, userId, this, FocusUP.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusUP>() {
                    @Override
                    public void call(FocusUP result) {
                        onFollowResult(follow, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reports as unsuccessful, and the fan count stays as it
                        // was.
                        onFollowResult(follow, null);
                    }
                });
    }

    private void onFollowResult(boolean follow, FocusUP result) {
        if (view == null) {
            return;
        }
        // Success needs both a reply and code 0. The fan count starts from upInfo, or from 0
        // before any profile has loaded.
        boolean success = result != null && result.code == 0;
        view.followResult(follow, success, fansAfterFollow(follow, result, upInfo != null ? upInfo.getFans() : 0));
    }

    /**
     * The fan count after a follow (follow true) or unfollow: the one in the reply (null when the
     * request failed), or without one knownFans, moved by one when the reply tells success.
     */
    public static int fansAfterFollow(boolean follow, FocusUP result, int knownFans) {
        // A count in the reply wins outright, whatever the code says. With knownFans 10: a follow
        // reply with code 0 and no data gives 11; a failed or non-zero reply gives 10; an unfollow
        // from 0 stays 0 through max.
        if (result != null && result.data != null) {
            return result.data.fans_num;
        }
        if (result != null && result.code == 0) {
            return Math.max(0, knownFans + (follow ? 1 : -1));
        }
        return knownFans;
    }

    private static String errorMessage(String message) {
        // A null or empty server message falls back to the shared network error text.
        return TextUtils.isEmpty(message) ? XListView.networkErrorMessage : message;
    }

    /**
     * Call this when the view goes away. Clearing view first turns any reply that still arrives
     * into a no-op, and cancel drops the requests tagged with this.
     */
    public void release() {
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
