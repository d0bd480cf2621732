package com.alnolia.ttkk.video.relate.view;

import com.alnolia.ttkk.video.relate.model.entity.RelateVideos;

/**
 * Receives one page of related or narrate videos for the relate strip.
 */
public interface RelateVideoCallback extends RelateListCallback {

    void onLoaded(RelateVideos videos);
}
