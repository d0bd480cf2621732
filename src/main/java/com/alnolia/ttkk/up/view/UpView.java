/*
 * Callbacks that UpPresenter makes on the main thread for a profile page. A first load gives
 * refreshHead, then refreshVideos, then showSuccessView. A load-more gives loadVideos, then
 * showSuccessView. Any failure gives showErrorView instead.
 */
package com.alnolia.ttkk.up.view;

import com.alnolia.ttkk.up.model.entity.UpInfoEntity;
import com.alnolia.ttkk.up.model.entity.UpVideoEntity;

import java.util.List;

/**
 * A user's profile page, fed by UpPresenter. refresh is true for the first page of videos and
 * false for a load-more.
 */
public interface UpView {

    void showErrorView(boolean refresh, String errorMsg);

    /**
     * Called when the user's profile could not be found.
     */
    void showEmptyView();

    /**
     * A hasMore of false means no further page should be requested.
     */
    void showSuccessView(boolean refresh, boolean hasMore);

    void refreshHead(UpInfoEntity upInfo);

    /**
     * Result of a follow (follow true) or unfollow request; fansNum is the user's fan count after
     * it.
     */
    void followResult(boolean follow, boolean success, int fansNum);

    /**
     * The first page of videos; videoNum counts all of them.
     */
    void refreshVideos(List<UpVideoEntity> videos, int videoNum);

    void loadVideos(List<UpVideoEntity> videos);
}
