/*
 * Pages through the movies in cinemas now by handing PagePresenter the hot-movies request and
 * HotWrapper as the reply type. Each outcome of the base is forwarded to the matching HotView
 * method.
 */
package com.alnolia.ttkk.home.cinemas.presenter;

import com.alnolia.ttkk.home.PagePresenter;
import com.alnolia.ttkk.home.cinemas.model.entity.HotEntity;
import com.alnolia.ttkk.home.cinemas.model.entity.HotWrapper;
import com.alnolia.ttkk.home.cinemas.view.HotView;

import java.util.List;

/**
 * Pages through the movies in cinemas now.
 */
public class HotPresenter extends PagePresenter<HotEntity, HotView> {
    public HotPresenter(HotView view) {
        super(view);
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void load(boolean refresh) {
        // The base adds page and per_page to this request and decides which page to load.
        loadPage(refresh, api("cinemas/hot"), HotWrapper.class);
    }

    @Override
    protected void showError(boolean refresh, String message) {
        // This and the other show methods run only while the base still has a view, so they need
        // no null check.
        view.onLoadError(refresh, message);
    }

    @Override
    protected void showEmpty() {
        view.onNoData();
    }

    @Override
    protected void showFirstPage(List<HotEntity> list) {
        view.setData(list);
    }

    @Override
    protected void showNextPage(List<HotEntity> list) {
        view.appendData(list);
    }

    @Override
    protected void showLoaded(boolean refresh, boolean hasNextPage) {
        view.onLoadFinished(refresh, hasNextPage);
    }

    public void destroy() {
        // After this, replies and errors of an open load no longer reach the view.
        detach();
    }
}
