package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;
import com.alnolia.ttkk.search.model.entity.SearchRelatedWrapper;
import com.alnolia.ttkk.search.view.RelatedResultView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the videos found for a keyword, PAGE_SIZE at a time. A refresh asks for page
 * 1 and replaces the list; a load-more asks for the page after the last one loaded and appends.
 */
public class RelatedResultPresenter {
    private static final int PAGE_SIZE = 20;

    private RelatedResultView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public RelatedResultPresenter(RelatedResultView view) {
        this.view = view;
    }

    public void loadData(final boolean isRefresh, String keyword) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("search/video")
                .param("keyword", keyword)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, SearchRelatedWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<SearchRelatedWrapper>() {
                    @Override
                    public void call(SearchRelatedWrapper wrapper) {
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
    private void onLoaded(boolean isRefresh, int requestPage, SearchRelatedWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadFailed(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        List<SearchAllResultTelevisionRelatedEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<SearchAllResultTelevisionRelatedEntity>();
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
