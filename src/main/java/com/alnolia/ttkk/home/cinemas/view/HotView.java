package com.alnolia.ttkk.home.cinemas.view;

import com.alnolia.ttkk.home.cinemas.model.entity.HotEntity;

import java.util.List;

/**
 * The list of movies in cinemas now, as HotPresenter drives it.
 */
public interface HotView {

    /**
     * A refresh or a next-page load failed; message says why.
     */
    void onLoadError(boolean refresh, String message);

    /**
     * No movies are showing.
     */
    void onNoData();

    /**
     * A refresh or next-page load succeeded; hasMore is true while more pages follow.
     */
    void onLoadFinished(boolean refresh, boolean hasMore);

    /**
     * The first page, replacing the shown movies.
     */
    void setData(List<HotEntity> entities);

    /**
     * A further page, appended.
     */
    void appendData(List<HotEntity> entities);
}
