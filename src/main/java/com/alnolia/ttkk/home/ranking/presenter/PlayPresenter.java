/*
 * Drives PlayView for the play-count ranking of series: loadData gives PagePresenter's loadPage
 * the ranking/plays address and PlayWrapper as the reply type, and the overridden show hooks turn
 * each outcome into the matching PlayView call. The view field and all paging state belong to
 * PagePresenter, and detachView must be called when the view goes away.
 */
package com.alnolia.ttkk.home.ranking.presenter;

import com.alnolia.ttkk.home.PagePresenter;
import com.alnolia.ttkk.home.ranking.model.entity.PlayEntity;
import com.alnolia.ttkk.home.ranking.model.entity.PlayWrapper;
import com.alnolia.ttkk.home.ranking.view.PlayView;

import java.util.List;

/**
 * Pages through the play-count ranking of series.
 */
public class PlayPresenter extends PagePresenter<PlayEntity, PlayView> {
    public PlayPresenter(PlayView view) {
        super(view);
    }

    /**
     * Loads the first page again (isRefresh) or the page after the last one loaded.
     */
    public void loadData(boolean isRefresh) {
        // The refresh flag is passed through unchanged, so which page comes next is decided by
        // PagePresenter alone.
        loadPage(isRefresh, api("ranking/plays"), PlayWrapper.class);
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
    protected void showFirstPage(List<PlayEntity> list) {
        // A first page replaces the shown list and a later page is appended; the refresh flag
        // reaches the view only through onLoadError and onDataLoaded.
        view.refreshPlays(list);
    }

    @Override
    protected void showNextPage(List<PlayEntity> list) {
        view.appendPlays(list);
    }

    @Override
    protected void showLoaded(boolean refresh, boolean hasNextPage) {
        view.onDataLoaded(refresh, hasNextPage);
    }

    /**
     * Stops the load and forgets the view.
     */
    public void detachView() {
        detach();
    }
}
