/*
 * Callbacks RelateMoviePresenterImpl uses to show the related movie list or hide the section.
 */
package com.alnolia.ttkk.video.detail.relatemovie.view;

import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMovie;

import java.util.List;

/**
 * View of the related movie section.
 */
public interface RelateMovieView {

    void showMovies(List<RelateMovie> data);

    void hideMovies();
}
