/*
 * Callbacks through which a presenter hands the focus tab's video list its pages, load failures
 * and the outcome of a follow request. First and later pages come through separate methods, so the
 * view can replace or append.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.focus.model.entity.FocusRecommendVideo;
import com.alnolia.ttkk.focus.model.entity.FocusUP;

/**
 * Video list of the focus tab, fed by FocusPresenter.
 */
public interface FocusListView {

    /**
     * Called when the first page comes back empty.
     */
    void showLoadFailure();

    void showNetworkError();

    /**
     * A first page; data.videos is never null.
     */
    void onVideosLoaded(FocusRecommendVideo data);

    /**
     * A later page; data.videos is never null.
     */
    void onMoreVideosLoaded(FocusRecommendVideo data);

    /**
     * code 0 is success; a failed request comes back with code -1.
     */
    void onFollowResult(FocusUP result);
}
