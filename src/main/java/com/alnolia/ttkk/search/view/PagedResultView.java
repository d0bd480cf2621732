/*
 * Callbacks a paged loader makes on a result list: a failure or a success for each load, then
 * either replacing the shown items or appending a page.
 */
package com.alnolia.ttkk.search.view;

import java.util.List;

/**
 * Paged result list of items T, fed by a PagedResultPresenter. isRefresh is true for a load of
 * page 1 and false for a load-more.
 */
public interface PagedResultView<T> {

    void onLoadFailed(boolean isRefresh, String msg);

    /**
     * Called when a first page comes back empty.
     */
    void showLoading();

    void onLoadSuccess(boolean isRefresh, boolean hasMore);

    void setResults(List<T> list);

    void appendResults(List<T> list);
}
