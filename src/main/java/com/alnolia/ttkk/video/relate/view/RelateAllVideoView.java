/*
 * Receives a page of videos, the empty state for an empty first page, an error, or the no-network
 * report.
 */
package com.alnolia.ttkk.video.relate.view;

import com.alnolia.ttkk.video.relate.model.entity.RelateVideos;

/**
 * View of the paged list of all related or narrate videos.
 */
public interface RelateAllVideoView {

    void showVideos(RelateVideos data);

    void showEmpty();

    void showError();

    /**
     * The request failed for want of a network.
     */
    void clearSubscriptions();
}
