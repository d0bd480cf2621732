/*
 * Generic paging over one search endpoint. loadData builds a request with keyword, page and
 * per_page, runs it on the io scheduler and hands the reply to onLoaded on the main thread.
 * onLoaded advances the page counter, lets a subclass see the list through onPageLoaded, then sets
 * or appends the view's results. Only one request is in flight at a time, because a newer loadData
 * unsubscribes the older one. destroy nulls the view so that late replies are ignored, and it must
 * be called when the screen goes away.
 */
package com.alnolia.ttkk.search.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.search.view.PagedResultView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.PageWrapper;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages through the items T found for a keyword at one server path, PAGE_SIZE at a time. A
 * refresh asks for page 1 and replaces the list; a load-more asks for the page after the last one
 * loaded and appends.
 */
public class PagedResultPresenter<T, V extends PagedResultView<T>> {
    private static final int PAGE_SIZE = 20;

    protected V view;
    private final String path;
    private final Class<? extends PageWrapper<T>> wrapperClass;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    /**
     * @param wrapperClass the reply class of path, naming T for Gson
     */
    protected PagedResultPresenter(V view, String path, Class<? extends PageWrapper<T>> wrapperClass) {
        this.view = view;
        this.path = path;
        this.wrapperClass = wrapperClass;
    }

    public void loadData(final boolean isRefresh, String keyword) {
        // Dropping the previous subscription stops a slow older page from landing after this one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // A refresh always asks for page 1, and a load-more asks for page + 1. For example, after
        // pages 1 and 2 have loaded, page is 2, so page 3 is requested. The page field moves only
        // on success, in onLoaded.
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path(path)
                .param("keyword", keyword)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        // The request is tagged with this presenter, which is the same key destroy passes to
        // cancel.
        subscription = NetworkClient.getInstance()
                .request(url, this, wrapperClass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageWrapper<T>>() {
                    @Override
                    public void call(PageWrapper<T> wrapper) {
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
    private void onLoaded(boolean isRefresh, int requestPage, PageWrapper<T> wrapper) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data fails the load without moving page, so the same page is
        // requested next time. An empty server message falls back to the generic network text.
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadFailed(isRefresh, TextUtils.isEmpty(wrapper.message) ? XListView.networkErrorMessage : wrapper.message);
            return;
        }
        // A missing list is handled as an empty page.
        List<T> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<T>();
        page = requestPage;
        onPageLoaded(isRefresh, list);
        if (isRefresh) {
            // An empty refresh ends here: showLoading is called and onLoadSuccess is not.
            if (list.size() == 0) {
                view.showLoading();
                return;
            }
            view.setResults(list);
        } else {
            view.appendResults(list);
        }
        // More pages are offered only when has_next_page equals 1.
        view.onLoadSuccess(isRefresh, wrapper.data.has_next_page == 1);
    }

    /**
     * A page came in, before the view is told; the default does nothing.
     */
    protected void onPageLoaded(boolean isRefresh, List<T> list) {
    }

    public void destroy() {
        // Nulling the view first makes any reply already queued for the main thread return early
        // in onLoaded.
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
