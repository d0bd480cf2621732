package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;

import java.util.List;

/**
 * Paged result list of up users, fed by UpResultPresenter. isRefresh is true for a load of page 1
 * and false for a load-more.
 */
public interface UpResultView {

    void onLoadFailed(boolean isRefresh, String msg);

    /**
     * Called when a first page comes back empty.
     */
    void showLoading();

    void onLoadSuccess(boolean isRefresh, boolean hasMore);

    void setResults(List<SearchAllResultUpEntity> list);

    void appendResults(List<SearchAllResultUpEntity> list);

    /**
     * Result of a follow (follow true) or unfollow request; fansNum is the user's fan count after
     * it.
     */
    void onFollowChanged(boolean follow, boolean success, int fansNum);
}
