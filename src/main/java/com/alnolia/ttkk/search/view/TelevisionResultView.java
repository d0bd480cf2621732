package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionEntity;

import java.util.List;

/**
 * Paged result list of films, fed by TelevisionResultPresenter. isRefresh is true for a load of page 1
 * and false for a load-more.
 */
public interface TelevisionResultView {

    void onLoadFailed(boolean isRefresh, String msg);

    /**
     * Called when a first page comes back empty.
     */
    void showLoading();

    void onLoadSuccess(boolean isRefresh, boolean hasMore);

    void setResults(List<SearchAllResultTelevisionEntity> list);

    void appendResults(List<SearchAllResultTelevisionEntity> list);
}
