package com.alnolia.ttkk.home.ranking.view;

import com.alnolia.ttkk.home.ranking.model.entity.TicketsEntity;

import java.util.List;

/**
 * The box-office ranking, as RankingTicketsPresenter drives it.
 */
public interface TicketsView {

    /**
     * The first page, replacing the shown entries.
     */
    void showTickets(List<TicketsEntity> items);

    /**
     * A further page, appended.
     */
    void appendTickets(List<TicketsEntity> items);

    /**
     * A refresh or a next-page load failed; msg says why.
     */
    void onLoadError(boolean isRefresh, String msg);

    /**
     * The ranking is empty.
     */
    void showLoading();

    /**
     * A refresh or next-page load succeeded; isPaged is true while more pages follow.
     */
    void onLoadResult(boolean isRefresh, boolean isPaged);
}
