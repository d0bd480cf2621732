package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;
import com.alnolia.ttkk.search.model.entity.SearchTelevisionWrapper;
import com.alnolia.ttkk.search.view.TelevisionResultView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the films found for a keyword, PAGE_SIZE at a time. A refresh asks for page
 * 1 and replaces the list; a load-more asks for the page after the last one loaded and appends.
 */
public class TelevisionResultPresenter {
    private static final int PAGE_SIZE = 20;

    private TelevisionResultView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public TelevisionResultPresenter(TelevisionResultView view) {
        this.view = view;
    }

    public void loadData(final boolean isRefresh, String keyword) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("search/television")
                .param("keyword", keyword)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, SearchTelevisionWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<SearchTelevisionWrapper>() {
                    @Override
                    public void call(SearchTelevisionWrapper wrapper) {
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
    private void onLoaded(boolean isRefresh, int requestPage, SearchTelevisionWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadFailed(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<SearchAllResultTelevisionEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<SearchAllResultTelevisionEntity>();
        page = requestPage;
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

    public void destroy() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
