package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;
import com.alnolia.ttkk.search.model.entity.SearchUpWrapper;
import com.alnolia.ttkk.search.view.UpResultView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the up users found for a keyword, PAGE_SIZE at a time. A refresh asks for page
 * 1 and replaces the list; a load-more asks for the page after the last one loaded and appends.
 * Also follows and unfollows a listed user.
 */
public class UpResultPresenter {
    private static final int PAGE_SIZE = 20;

    private UpResultView view;
    private Subscription subscription;
    private Subscription followSubscription;
    /**
     * The users loaded so far, to look up a fan count when a follow reply carries none.
     */
    private List<SearchAllResultUpEntity> results = new ArrayList<>();
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public UpResultPresenter(UpResultView view) {
        this.view = view;
    }

    public void loadData(final boolean isRefresh, String keyword) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("search/up")
                .param("keyword", keyword)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, SearchUpWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<SearchUpWrapper>() {
                    @Override
                    public void call(SearchUpWrapper wrapper) {
                        onLoaded(isRefresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onLoadFailed(isRefresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    /**
     * An empty first page shows the no-data state.
     */
    private void onLoaded(boolean isRefresh, int requestPage, SearchUpWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadFailed(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<SearchAllResultUpEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<SearchAllResultUpEntity>();
        page = requestPage;
        if (isRefresh) {
            results.clear();
        }
        results.addAll(list);
        if (isRefresh) {
            if (list.size() == 0) {
                view.showLoading();
                return;
            }
            view.setResults(list);
        } else {
            view.appendResults(list);
        }
        view.onLoadSuccess(isRefresh, wrapper.data.has_next_page == 1);
    }

    public void follow(int userId) {
        changeFollow(true, userId);
    }

    public void unfollow(int userId) {
        changeFollow(false, userId);
    }

    private void changeFollow(final boolean follow, final int userId) {
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path(follow ? "up/follow" : "up/unfollow")
                .param("upId", userId)
                .build();
        followSubscription = NetworkClient.getInstance()
                .request(url, this, FocusUP.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<FocusUP>() {
                    @Override
                    public void call(FocusUP result) {
                        onFollowResult(follow, userId, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFollowResult(follow, userId, null);
                    }
                });
    }

    /**
     * The fan count comes from the reply; without one it is the known count, moved by one on
     * success.
     */
    private void onFollowResult(boolean follow, int userId, FocusUP result) {
        if (view == null) {
            return;
        }
        boolean success = result != null && result.code == 0;
        int fansNum;
        if (result != null && result.data != null) {
            fansNum = result.data.fans_num;
        } else {
            fansNum = 0;
            for (SearchAllResultUpEntity entity : results) {
                if (entity.getUser_id() == userId) {
                    fansNum = entity.getFans_num();
                    break;
                }
            }
            if (success) {
                fansNum = Math.max(0, fansNum + (follow ? 1 : -1));
            }
        }
        view.onFollowChanged(follow, success, fansNum);
    }

    public void destroy() {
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
