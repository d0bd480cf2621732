package com.alnolia.ttkk.home.ranking.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.ranking.model.entity.PlayEntity;
import com.alnolia.ttkk.home.ranking.model.entity.PlayWrapper;
import com.alnolia.ttkk.home.ranking.view.PlayView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the play-count ranking of series, PAGE_SIZE at a time.
 */
public class PlayPresenter {
    private static final int PAGE_SIZE = 20;

    private PlayView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public PlayPresenter(PlayView view) {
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
                .path("ranking/plays")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, PlayWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<PlayWrapper>() {
                    @Override
                    public void call(PlayWrapper wrapper) {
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

    private void onLoaded(boolean isRefresh, int requestPage, PlayWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<PlayEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<PlayEntity>();
        page = requestPage;
        if (isRefresh) {
            if (list.size() == 0) {
                view.onNoData();
                return;
            }
            view.refreshPlays(list);
        } else {
            view.appendPlays(list);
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
