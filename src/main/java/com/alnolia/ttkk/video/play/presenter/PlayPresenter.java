/*
 * Declares the loads of the player screen, one per kind of content, each answered through the
 * screen's listener, and destroy to stop them.
 */
package com.alnolia.ttkk.video.play.presenter;

/**
 * Loads what the player screen plays: a movie, a short video or trailers.
 */
public interface PlayPresenter {

    void loadMovieData(int movieId);

    void loadVideoData(int videoId);

    /**
     * Loads a trailer collection, starting from the given trailer.
     */
    void loadTrailerCollection(int movieId, int trailerId);

    /**
     * Loads the trailers of one movie.
     */
    void loadMovieTrailers(int movieId);

    /**
     * Loads the video the server plays by default for a page type.
     */
    void loadDefaultVideos(int type);

    /**
     * In the implementation, no result reaches the listener after this call.
     */
    void destroy();
}
