/*
 * Receives the results of FollowFansPresenter on the main thread: list pages, the empty state,
 * errors with a message, and the outcome of an unfollow.
 */
package com.alnolia.ttkk.mine.followfans.view;

import com.alnolia.ttkk.mine.followfans.model.entity.FollowFansEntity;

import java.util.List;

/**
 * The follows or fans list, as FollowFansPresenter reports to it. The boolean of the show methods
 * is the refresh flag the load was started with.
 */
public interface FollowFansView {

    void showErrorView(boolean isLoadMore, String message);

    /** A refresh found nobody. */
    void showEmptyView();

    void showSuccessView(boolean isLoadMore, boolean hasMore);

    /** The first page, replacing the list. */
    void refreshData(List<FollowFansEntity> entries);

    /** A further page, appended to the list. */
    void loadData(List<FollowFansEntity> entries);

    /**
     * True only when the server reported success.
     */
    void followDeleteResult(boolean result);
}
