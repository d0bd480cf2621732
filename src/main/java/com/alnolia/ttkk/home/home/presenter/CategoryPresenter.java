/*
 * Loads pages of one category's videos through PagePresenter.loadPage, which gets the request and
 * the reply class. The show hooks overridden here each forward to the matching CategoryView
 * method: error, empty, first page, next page and the finished state with its more-pages flag.
 * Each call to load picks the category and the order, and destroy detaches the view.
 */
package com.alnolia.ttkk.home.home.presenter;

import com.alnolia.ttkk.home.PagePresenter;
import com.alnolia.ttkk.home.home.model.entity.CategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.CategoryWrapper;
import com.alnolia.ttkk.home.home.view.CategoryView;

import java.util.List;

/**
 * Pages through the videos of one category, newest first (detail type 1) or hottest first
 * (detail type 2).
 */
public class CategoryPresenter extends PagePresenter<CategoryEntity, CategoryView> {
    public CategoryPresenter(CategoryView view) {
        super(view);
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void load(boolean refresh, int categoryId, int detailType) {
        // Only category_id and type are set here; no page is passed, so which page is asked for is
        // left to loadPage.
        loadPage(refresh, api("home/category/videos").param("category_id", categoryId).param("type", detailType),
                CategoryWrapper.class);
    }

    @Override
    protected void showError(boolean refresh, String message) {
        view.onLoadError(refresh, message);
    }

    @Override
    protected void showEmpty() {
        view.onNoData();
    }

    @Override
    protected void showFirstPage(List<CategoryEntity> list) {
        view.setData(list);
    }

    @Override
    protected void showNextPage(List<CategoryEntity> list) {
        view.appendData(list);
    }

    @Override
    protected void showLoaded(boolean refresh, boolean hasNextPage) {
        view.onLoadFinished(refresh, hasNextPage);
    }

    public void destroy() {
        detach();
    }
}
