package com.alnolia.ttkk.home.ranking.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.ranking.model.entity.RankingEntity;
import com.alnolia.ttkk.home.ranking.model.entity.RankingWrapper;
import com.alnolia.ttkk.home.ranking.view.RankingView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the popularity ranking of short videos, PAGE_SIZE at a time.
 */
public class RankingPresenter {
    private static final int PAGE_SIZE = 20;

    private RankingView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public RankingPresenter(RankingView view) {
        this.view = view;
    }

    /**
     * Loads the first page again (isRefresh) or the page after the last one loaded.
     */
    public void loadData(final boolean isRefresh) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("ranking/videos")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, RankingWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<RankingWrapper>() {
                    @Override
                    public void call(RankingWrapper wrapper) {
                        onLoaded(isRefresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.onLoadError(isRefresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(boolean isRefresh, int requestPage, RankingWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<RankingEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<RankingEntity>();
        page = requestPage;
        if (isRefresh) {
            if (list.size() == 0) {
                view.onNoData();
                return;
            }
            view.refreshRankings(list);
        } else {
            view.appendRankings(list);
        }
        view.onDataLoaded(isRefresh, wrapper.data.has_next_page == 1);
    }

    /**
     * Stops the load and forgets the view.
     */
    public void detachView() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
