package com.alnolia.ttkk.home.ranking.view;

import com.alnolia.ttkk.home.ranking.model.entity.PlayEntity;

import java.util.List;

/**
 * The play-count ranking of series, as PlayPresenter drives it.
 */
public interface PlayView {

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
    void refreshPlays(List<PlayEntity> plays);

    /**
     * A further page, appended.
     */
    void appendPlays(List<PlayEntity> plays);
}
