/*
 * Callbacks through which a presenter shows the paged "more" list: failure, empty and success
 * states, a title, and a first page that replaces or a later page that appends the shown entries.
 */
package com.alnolia.ttkk.home.home.view;

import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;

import java.util.List;

/**
 * The home "more" list as HomeMorePresenter drives it.
 */
public interface HomeMoreView {

    /**
     * A refresh (isRefresh) or a next-page load failed; tipStr says why.
     */
    void showErrorView(boolean isRefresh, String tipStr);

    /**
     * The list is empty.
     */
    void showEmptyView();

    /**
     * A refresh or next-page load succeeded; editable is true while more pages follow.
     */
    void showSuccessView(boolean isRefresh, boolean editable);

    /**
     * Unlike the state callbacks, this one carries no refresh flag.
     */
    void refreshTitle(String title);

    /**
     * The first page, replacing the shown entries.
     */
    void refreshData(List<CommonMoreEntity> list);

    /**
     * A further page, appended.
     */
    void loadData(List<CommonMoreEntity> list);
}
