/*
 * Contract for the short video detail page's presenter. It covers loading the detail and its
 * comment count, reading and changing the collect and follow states, preparing a share and asking
 * about related videos. release ends its use, and results go to the view the implementation holds.
 */
package com.alnolia.ttkk.video.detail.shortvideo.presenter;

/**
 * Loads a short video's detail with the user's states on it, changes those states and prepares
 * sharing.
 */
public interface VideoDetailPresenter {

    void loadVideoDetail(int videoId);

    void loadCommentCount(int videoId);

    /**
     * Whether the signed-in user follows the video's up (uploader).
     */
    void loadFocusState(int upUserId);

    void loadCollectState(int videoId);

    /**
     * @param videoIdList comma-joined ids of the videos to collect
     */
    void collectVideo(String videoIdList);

    void uncollectVideo(int videoId);

    void focusUser(int upUserId);

    void unfocusUser(int upUserId);

    /**
     * Prepares sharing of the loaded video.
     */
    void share();

    /**
     * @param codes comma-joined ids of the videos whose related videos are asked for
     */
    void loadRelatedVideo(String codes);

    void release();
}
