package com.alnolia.ttkk.home.cinemas.view;

import com.alnolia.ttkk.home.cinemas.model.entity.ComingEntity;

import java.util.List;

/**
 * The list of coming movies, grouped by release date, as ComingPresenter drives it.
 */
public interface ComingView {

    /**
     * A refresh (top) or a next-page load failed; msg says why.
     */
    void onLoadError(boolean top, String msg);

    /**
     * No movies are coming.
     */
    void onLoadEmpty();

    /**
     * A refresh (topArrivied) or next-page load succeeded; isEnable is true while more pages
     * follow.
     */
    void onLoadSuccess(boolean topArrivied, boolean isEnable);

    /**
     * The first page, replacing the shown movies.
     */
    void onRefreshData(List<ComingEntity> comingList);

    /**
     * A further page, appended.
     */
    void onLoadMoreData(List<ComingEntity> comingList);
}
