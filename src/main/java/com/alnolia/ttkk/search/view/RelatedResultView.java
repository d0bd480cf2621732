package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultTelevisionRelatedEntity;

import java.util.List;

/**
 * Paged result list of videos, fed by RelatedResultPresenter. isRefresh is true for a load of page 1
 * and false for a load-more.
 */
public interface RelatedResultView {

    void onLoadFailed(boolean isRefresh, String msg);

    /**
     * Called when a first page comes back empty.
     */
    void showLoading();

    void onLoadSuccess(boolean isRefresh, boolean hasMore);

    void setResults(List<SearchAllResultTelevisionRelatedEntity> list);

    void appendResults(List<SearchAllResultTelevisionRelatedEntity> list);
}
