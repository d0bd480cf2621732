package com.alnolia.ttkk.home.ranking.view;

import com.alnolia.ttkk.home.ranking.model.entity.RankingEntity;

import java.util.List;

/**
 * The popularity ranking of short videos, as RankingPresenter drives it.
 */
public interface RankingView {

    /**
     * A refresh or a next-page load failed; error says why.
     */
    void onLoadError(boolean isRefresh, String error);

    /**
     * The ranking is empty.
     */
    void onNoData();

    /**
     * A refresh or next-page load succeeded; haveMore is true while more pages follow.
     */
    void onDataLoaded(boolean isRefresh, boolean haveMore);

    /**
     * The first page, replacing the shown entries.
     */
    void refreshRankings(List<RankingEntity> rankings);

    /**
     * A further page, appended.
     */
    void appendRankings(List<RankingEntity> rankings);
}
