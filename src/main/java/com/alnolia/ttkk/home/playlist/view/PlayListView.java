/*
 * Callbacks through which PlayListPresenter shows one play list's header, its movies, and a
 * failure, empty or success state.
 */
package com.alnolia.ttkk.home.playlist.view;

import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListWrapper;

import java.util.List;

/**
 * A play list page as PlayListPresenter drives it.
 */
public interface PlayListView {

    /**
     * Loading the play list failed; msg says why.
     */
    void showErrorView(String msg);

    /**
     * The play list has no movies.
     */
    void showEmptyView();

    /**
     * The play list has at least one movie.
     */
    void showSuccessView();

    /**
     * The play list's header: title, up, date, picture and comment.
     */
    void refreshTitle(PlayListWrapper playListWrapper);

    /**
     * Always called before the empty or success state, possibly with an empty list.
     */
    void refreshList(List<PlayListEntity> playLists);
}
