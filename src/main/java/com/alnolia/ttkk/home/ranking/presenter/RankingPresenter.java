/*
 * Drives RankingView for the short-video popularity ranking: loadData gives PagePresenter's
 * loadPage the ranking/videos address and RankingWrapper as the reply type, and the overridden
 * show hooks turn each outcome into the matching RankingView call. The view field and all paging
 * state belong to PagePresenter, and detachView must be called when the view goes away.
 */
package com.alnolia.ttkk.home.ranking.presenter;

import com.alnolia.ttkk.home.PagePresenter;
import com.alnolia.ttkk.home.ranking.model.entity.RankingEntity;
import com.alnolia.ttkk.home.ranking.model.entity.RankingWrapper;
import com.alnolia.ttkk.home.ranking.view.RankingView;

import java.util.List;

/**
 * Pages through the popularity ranking of short videos.
 */
public class RankingPresenter extends PagePresenter<RankingEntity, RankingView> {
    public RankingPresenter(RankingView view) {
        super(view);
    }

    /**
     * Loads the first page again (isRefresh) or the page after the last one loaded.
     */
    public void loadData(boolean isRefresh) {
        // The refresh flag is passed through unchanged, so which page comes next is decided by
        // PagePresenter alone.
        loadPage(isRefresh, api("ranking/videos"), RankingWrapper.class);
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
    protected void showFirstPage(List<RankingEntity> list) {
        // A first page replaces the shown list and a later page is appended; the refresh flag
        // reaches the view only through onLoadError and onDataLoaded.
        view.refreshRankings(list);
    }

    @Override
    protected void showNextPage(List<RankingEntity> list) {
        view.appendRankings(list);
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
