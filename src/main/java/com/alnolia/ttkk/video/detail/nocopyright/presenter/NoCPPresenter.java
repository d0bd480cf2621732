package com.alnolia.ttkk.video.detail.nocopyright.presenter;

/**
 * Loads what the no-copyright page offers for a movie or short video: its trailers, or the sites
 * that carry it.
 */
public interface NoCPPresenter {

    void loadTrailers(int movieId);

    void loadVideoSources(int movieId);

    void destroy();
}
