/*
 * Callback for switching the detail page to another short video by its id.
 */
package com.alnolia.ttkk.video.detail.shortvideo.view;

/**
 * Told when the user picks another short video, e.g. in the related video strip, so the page
 * switches to it.
 */
public interface FocusListener {

    void onVideoChanged(int videoId);
}
