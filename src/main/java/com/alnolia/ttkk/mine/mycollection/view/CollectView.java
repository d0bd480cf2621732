/*
 * The list-screen side of CollectPresenter: replacing or extending the items and showing load,
 * error and offline states.
 */
package com.alnolia.ttkk.mine.mycollection.view;

import java.util.List;

/**
 * A collected items list, as a CollectPresenter reports to it. isRefresh tells a first page (or
 * the local list) from a further page.
 */
public interface CollectView<T> {

    void showLoadError(boolean isRefresh, String msg);

    void showNetworkError();

    /**
     * hasMore tells whether a further page can be requested; the presenter passes false for the
     * local list and for a signed-out user.
     */
    void showLoadState(boolean isRefresh, boolean hasMore);

    void setEntities(List<T> entities);

    void appendEntities(List<T> entities);
}
