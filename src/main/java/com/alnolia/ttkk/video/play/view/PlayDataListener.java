/*
 * Receives one success or failure call per kind of play data from the play presenter, plus
 * onNoNetwork, which all kinds share.
 */
package com.alnolia.ttkk.video.play.view;

import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.play.model.entity.Movie;

import java.util.List;

/**
 * Told by PlayPresenter what the server answered for the movie, video or trailers to play.
 */
public interface PlayDataListener {

    void onRetrieveMovieDataSucceed(Movie movie);

    void onRetrieveMovieDataFailed();

    /**
     * Reached both by a short video load and by a default video load.
     */
    void onRetrieveVideoDataSucceed(VideoDetail videoDetail);

    void onRetrieveVideoDataFailed();

    void onRetrieveTrailerDataSucceed(List<Trailer> data);

    void onRetrieveTrailerDataFailed();

    /**
     * The default videos could not be had.
     */
    void retrieveVideoInfoFail();

    void onNoNetwork();
}
