package com.alnolia.ttkk.video.relate.view;

import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;

/**
 * Receives a movie's trailers and photos for the relate strip.
 */
public interface TrailerCallback extends RelateListCallback {

    void onLoaded(TrailersAndPhotos trailersAndPhotos);
}
