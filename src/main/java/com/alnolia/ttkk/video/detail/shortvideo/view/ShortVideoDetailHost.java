package com.alnolia.ttkk.video.detail.shortvideo.view;

/**
 * The short video detail page as the fragments inside it see it.
 */
public interface ShortVideoDetailHost extends FocusListener {

    /**
     * Asks for the videos related to the given comma-joined video ids.
     */
    void loadRelatedVideo(String codes);
}
