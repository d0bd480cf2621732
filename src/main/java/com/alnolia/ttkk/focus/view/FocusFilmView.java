/*
 * Callbacks through which a presenter hands the followed-films list its pages, an empty result, or
 * a failed load.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.focus.model.entity.FocusFilm;

/**
 * List of the films the user follows, fed by FocusFilmPresenter.
 */
public interface FocusFilmView {

    /**
     * Shows the error state after a page failed to load.
     */
    void clearSubscriptions();

    void showEmpty();

    /**
     * A page of films; filmData.movie is never null.
     */
    void onFilmsLoaded(FocusFilm filmData);
}
