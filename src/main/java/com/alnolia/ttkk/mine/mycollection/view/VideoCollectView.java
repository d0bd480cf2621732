package com.alnolia.ttkk.mine.mycollection.view;

import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;

import java.util.List;

/**
 * The collected videos list, as VideoCollectPresenter reports to it. isRefresh tells a
 * first page (or the local list) from a further page.
 */
public interface VideoCollectView {

    void showLoadError(boolean isRefresh, String msg);

    void showNetworkError();

    void showLoadState(boolean isRefresh, boolean hasMore);

    void setEntities(List<VideoCollectEntity> entities);

    void appendEntities(List<VideoCollectEntity> entities);
}
