/*
 * Receives CommentFilmListPresenter's pages: the total for the title, the rows, and whether more
 * can load. An empty first page ends with showEmptyView instead of showSuccessView.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;

import java.util.List;

/**
 * View of the paged list of a movie's film comments. isRefresh tells a first page from a further
 * one.
 */
public interface CommentFilmListView {

    void refreshTitle(int allNum);

    /**
     * Replaces the list with a first page.
     */
    void refreshData(List<FilmComment> list);

    /**
     * Appends a further page.
     */
    void loadData(List<FilmComment> list);

    void showSuccessView(boolean isRefresh, boolean hasMore);

    void showEmptyView();

    void showErrorView(boolean isRefresh, String msg);
}
