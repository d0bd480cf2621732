/*
 * Drives TicketsView for the box-office ranking: loadTickets gives PagePresenter's loadPage the
 * ranking/tickets address and TicketsWrapper as the reply type, and the overridden show hooks
 * forward each outcome to TicketsView. The view field and all paging state belong to
 * PagePresenter, and destroy must be called when the view goes away.
 */
package com.alnolia.ttkk.home.ranking.presenter;

import com.alnolia.ttkk.home.PagePresenter;
import com.alnolia.ttkk.home.ranking.model.entity.TicketsEntity;
import com.alnolia.ttkk.home.ranking.model.entity.TicketsWrapper;
import com.alnolia.ttkk.home.ranking.view.TicketsView;

import java.util.List;

/**
 * Pages through the box-office ranking.
 */
public class RankingTicketsPresenter extends PagePresenter<TicketsEntity, TicketsView> {
    public RankingTicketsPresenter(TicketsView view) {
        super(view);
    }

    /**
     * Loads the first page again (isRefresh) or the page after the last one loaded.
     */
    public void loadTickets(boolean isRefresh) {
        loadPage(isRefresh, api("ranking/tickets"), TicketsWrapper.class);
    }

    @Override
    protected void showError(boolean refresh, String message) {
        view.onLoadError(refresh, message);
    }

    @Override
    protected void showEmpty() {
        // An empty result is reported through showLoading, the TicketsView method documented as
        // the empty-ranking state.
        view.showLoading();
    }

    @Override
    protected void showFirstPage(List<TicketsEntity> list) {
        view.showTickets(list);
    }

    @Override
    protected void showNextPage(List<TicketsEntity> list) {
        view.appendTickets(list);
    }

    @Override
    protected void showLoaded(boolean refresh, boolean hasNextPage) {
        // Success reaches the view as onLoadResult, whose second flag is true while more pages
        // follow.
        view.onLoadResult(refresh, hasNextPage);
    }

    /**
     * Stops the load and forgets the view.
     */
    public void destroy() {
        // destroy is this presenter's name for detach.
        detach();
    }
}
