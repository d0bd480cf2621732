/*
 * Fetches pages of focus-tab videos from one of two paths through NetworkClient, on the io
 * scheduler with results on the main thread, and hands them to the view. Every loaded page is also
 * appended to videos, and follow indexes into that list to find the user to follow. Each load or
 * follow cancels the previous one of its kind. destroy drops the view, unsubscribes both
 * subscriptions and cancels this presenter's requests.
 */
package com.alnolia.ttkk.focus.presenter;

import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideoData;
import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.focus.view.FocusListView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.ApiService;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the focus tab's videos: those of the followed users when logged in, recommended ones
 * otherwise, PAGE_SIZE a page. It keeps the videos loaded so far, so a follow can be asked for a
 * list position.
 */
public class FocusPresenter {
    private static final int PAGE_SIZE = 20;

    private FocusListView view;
    private Subscription subscription;
    private Subscription followSubscription;
    private final List<FocusRecommendVideo.FocusRecommendVideos> videos = new ArrayList<>();

    public FocusPresenter(FocusListView view) {
        this.view = view;
    }

    public boolean isLoggedIn() {
        // A null LoginManager counts as logged out.
        return LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn();
    }

    /**
     * Both loaders share load and one subscription, so only the latest call of either kind
     * delivers a result.
     */
    public void loadFollowedVideos(int page) {
        load("focus/videos", page);
    }

    public void loadVideos(int page) {
        load("focus/recommend_videos", page);
    }

    private void load(String path, final int page) {
        // Dropping the older request keeps a slow earlier page from arriving after a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path(path)
                .param("page", page)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, FocusRecommendVideoData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusRecommendVideoData>() {
                    @Override
                    public void call(FocusRecommendVideoData result) {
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
    private void onLoaded(int page, FocusRecommendVideoData result) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data is shown as a network error, the same as a thrown error.
        if (result.code != 0 || result.data == null) {
            view.showNetworkError();
            return;
        }
        FocusRecommendVideo data = result.data;
        if (data.videos == null) {
            // A null list becomes empty so that the loop and the length check below work.
            data.videos = new FocusRecommendVideo.FocusRecommendVideos[0];
        }
        // The reset follows the page number the server reports, not the requested page. For
        // example, a reply with current_page 1 empties the list before its videos are added, while
        // page 2 appends after the first 20.
        if (data.current_page <= 1) {
            videos.clear();
        }
        for (FocusRecommendVideo.FocusRecommendVideos video : data.videos) {
            videos.add(video);
        }
        // A later page, even an empty one, goes to onMoreVideosLoaded to be appended.
        if (page == 1) {
            if (data.videos.length == 0) {
                view.showLoadFailure();
            } else {
                view.onVideosLoaded(data);
            }
        } else {
            view.onMoreVideosLoaded(data);
        }
    }

    /**
     * Follows the user of the video at position in the list loaded so far.
     */
    public void follow(int position) {
        // For example, with 20 videos loaded, positions 0 to 19 are valid and 20 is ignored.
        if (position < 0 || position >= videos.size()) {
            return;
        }
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        // Asks to follow that video's user_id. A newer follow call replaces this subscription, so
        // only the newer call's result is reported.
        followSubscription = ApiService.getInstance()
                .changeFollow(true, videos.get(position).user_id, this, FocusUP.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusUP>() {
                    @Override
                    public void call(FocusUP result) {
                        if (view != null) {
                            view.onFollowResult(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // A thrown error becomes a FocusUP with code -1 and the error's
                            // message, so the view handles both outcomes in onFollowResult.
                            FocusUP result = new FocusUP();
                            result.code = -1;
                            result.message = throwable.getMessage();
                            view.onFollowResult(result);
                        }
                    }
                });
    }

    public void destroy() {
        // Clearing view first makes any callback that still arrives return at its null check.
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
