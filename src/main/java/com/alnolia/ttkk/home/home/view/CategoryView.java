package com.alnolia.ttkk.home.home.view;

import com.alnolia.ttkk.home.home.model.entity.CategoryEntity;

import java.util.List;

/**
 * A category's video list as CategoryPresenter drives it.
 */
public interface CategoryView {

    /**
     * A refresh or a next-page load failed; message says why.
     */
    void onLoadError(boolean refresh, String message);

    /**
     * The category has no videos.
     */
    void onNoData();

    /**
     * A refresh or next-page load succeeded; hasMore is true while more pages follow.
     */
    void onLoadFinished(boolean refresh, boolean hasMore);

    /**
     * The first page, replacing the shown videos.
     */
    void setData(List<CategoryEntity> entities);

    /**
     * A further page, appended.
     */
    void appendData(List<CategoryEntity> entities);
}
