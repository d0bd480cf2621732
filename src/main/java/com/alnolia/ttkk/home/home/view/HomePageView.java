/*
 * Callbacks through which HomePagePresenter shows the home screen's banners, entrances, paged
 * columns and categories, plus its failure, empty and success states.
 */
package com.alnolia.ttkk.home.home.view;

import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.EntranceEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;

import java.util.List;

/**
 * The home page as HomePagePresenter drives it.
 */
public interface HomePageView {

    /**
     * A refresh (isRefresh) or a next-page load failed; tipStr says why.
     */
    void showErrorView(boolean isRefresh, String tipStr);

    /**
     * The home page has nothing to show.
     */
    void showEmptyView();

    /**
     * A refresh or next-page load succeeded; editable is true while more pages follow.
     */
    void showSuccessView(boolean isRefresh, boolean editable);

    /**
     * HomePagePresenter calls this only when a reply has at least one banner.
     */
    void refreshCycleEntities(List<CycleEntity> list);

    /**
     * HomePagePresenter calls this only when a reply has at least one entrance.
     */
    void refreshEntrances(List<EntranceEntity> list);

    /**
     * The first page of columns, replacing the shown ones.
     */
    void refreshColumns(List<HomeColumnEntity> list);

    /**
     * A further page of columns, appended.
     */
    void loadMoreColumns(List<HomeColumnEntity> list);

    /**
     * Called only after a successful reply with at least one category; category failures never
     * reach the view.
     */
    void refreshCategories(List<HomeCategoryEntity> list);
}
