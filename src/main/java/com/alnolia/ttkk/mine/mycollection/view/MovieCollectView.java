package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;

import java.util.List;

/**
 * The collected movies list, as MovieCollectPresenter reports to it. isRefresh tells a
 * first page (or the local list) from a further page.
 */
public interface MovieCollectView {

    void showLoadError(boolean isRefresh, String msg);

    void showNetworkError();

    void showLoadState(boolean isRefresh, boolean hasMore);

    void setEntities(List<MovieCollectEntity> entities);

    void appendEntities(List<MovieCollectEntity> entities);
}
