package com.alnolia.ttkk.video.detail.relatemovie.presenter;

/**
 * Loads the movies a short video is related to.
 */
public interface RelateMoviePresenter {

    /**
     * @param movieIds comma-joined movie ids
     */
    void loadRelateMovies(String movieIds);
}
