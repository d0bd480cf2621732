/*
 * Runs one search/all request per keyword on the io scheduler and handles the reply on the main
 * thread. The reply's three groups go out to the listener in order (films, videos, up users), each
 * with its more flag, and then the content state is shown. A new search unsubscribes the previous
 * one, so only the latest keyword's reply is displayed. destroy detaches the listener and cancels
 * anything still pending.
 */
package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.search.model.entity.SearchAllWrapper;
import com.alnolia.ttkk.search.view.SearchKeywordListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the server for the combined result of a keyword: the first films, videos and up users,
 * each with whether more can be listed in its own tab.
 */
public class SearchAllPresenter {
    private SearchKeywordListener view;
    private Subscription subscription;

    public SearchAllPresenter(SearchKeywordListener view) {
        this.view = view;
    }

    public void search(String keyword) {
        // Unsubscribing stops an older keyword's reply from overwriting the one for this keyword.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("search/all")
                .param("keyword", keyword)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, SearchAllWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchAllWrapper>() {
                    @Override
                    public void call(SearchAllWrapper wrapper) {
                        onLoaded(wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showError(XListView.networkErrorMessage);
                        }
                    }
                });
    }

    /**
     * A reply with nothing in any of the three groups shows the no-data page.
     */
    private void onLoaded(SearchAllWrapper wrapper) {
        if (view == null) {
            return;
        }
        // A nonzero code shows the server message, or the generic network text when that message
        // is empty.
        if (wrapper.code != 0) {
            view.showError(TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        SearchAllWrapper.SearchAllData data = wrapper.data;
        // One non-empty group is enough to show results. For example, a reply with only two ups
        // still reaches the show calls, and the null or empty film and video lists are passed
        // through as they are.
        if (data == null || (isEmpty(data.television) && isEmpty(data.videos) && isEmpty(data.ups))) {
            view.showNoData();
            return;
        }
        view.showTelevision(data.television, data.television_more == 1);
        view.showRelated(data.videos, data.videos_more == 1);
        view.showUp(data.ups, data.ups_more == 1);
        view.showContent(1);
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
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
