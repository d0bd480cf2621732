/*
 * Callbacks through which LibraryPresenter shows the filter types and the paged movies, plus
 * failure, empty and success states.
 */
package com.alnolia.ttkk.home.library.view;

import com.alnolia.ttkk.home.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.home.library.model.entity.TypeFirstEntity;

import java.util.List;

/**
 * The movie library as LibraryPresenter drives it.
 */
public interface LibraryView {

    /**
     * Loading the types, a refresh (refresh) or a next page failed; errorMessage says why.
     */
    void showErrorView(boolean refresh, String errorMessage);

    /**
     * No movie matches the filter.
     */
    void showEmptyView();

    /**
     * A refresh or next-page load succeeded; canLoadMore is true while more pages follow.
     */
    void showSuccessView(boolean refresh, boolean canLoadMore);

    /**
     * Called only with a non-empty list, right before the first movies page is requested with a
     * null filter.
     */
    void refreshTypes(List<TypeFirstEntity> entities);

    /**
     * The first page, replacing the shown movies.
     */
    void refreshData(List<LibraryEntity> entities);

    /**
     * A further page, appended.
     */
    void loadData(List<LibraryEntity> entities);
}
