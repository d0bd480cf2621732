/*
 * Fetches suggestions from search/think for a keyword and type on the io scheduler and shows them
 * on the main thread. Each loadThink unsubscribes the previous request, so fast typing only ever
 * shows the reply for the newest keyword. destroy detaches the view and cancels pending requests.
 */
package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.search.model.entity.SearchThinkWrapper;
import com.alnolia.ttkk.search.view.SearchThinkView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the server for the suggestions of a typed keyword. A new keyword cancels the request still
 * running for the previous one.
 */
public class SearchThinkPresenter {
    private SearchThinkView view;
    private Subscription subscription;

    public SearchThinkPresenter(SearchThinkView view) {
        this.view = view;
    }

    /**
     * @param type 1 film search, 2 up user search
     */
    public void loadThink(String keyword, int type) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("search/think")
                .param("keyword", keyword)
                .param("type", type)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, SearchThinkWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchThinkWrapper>() {
                    @Override
                    public void call(SearchThinkWrapper wrapper) {
                        onLoaded(wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the request shows the generic network text, never a
                        // server message.
                        if (view != null) {
                            view.showError(XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(SearchThinkWrapper wrapper) {
        if (view == null) {
            return;
        }
        // There are three outcomes. A nonzero code shows the server message, or the network text
        // when that is empty. A null or empty list shows no data. Otherwise the results are set
        // first, and then showContent switches to them.
        if (wrapper.code != 0) {
            view.showError(TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
        } else if (wrapper.data == null || wrapper.data.size() == 0) {
            view.showNoData();
        } else {
            view.showResults(wrapper.data);
            view.showContent();
        }
    }

    public void destroy() {
        // Nulling the view first makes a reply already queued for the main thread return early in
        // onLoaded.
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
