package com.alnolia.ttkk.video.trailersphotos.view;

import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;

/**
 * View of the trailers and photos grid.
 */
public interface TrailersPhotosView {

    void onRequestStart();

    void onRequestFinish();

    void showPhotos(TrailersAndPhotos photos);

    void showNoData();

    void showNetworkError();

    void showServerError();
}
