/*
 * Callbacks through which a presenter hands the recommended up list its page, load failures, and
 * the outcomes of follow and unfollow requests, each reported separately.
 */
package com.alnolia.ttkk.focus.view;

import com.alnolia.ttkk.focus.model.entity.FocusUP;
import com.alnolia.ttkk.focus.model.entity.RecommendFocusUPs;

/**
 * List of recommended up users, fed by RecommendFocusPresenter.
 */
public interface RecommendFocusView {

    /**
     * Called when the first page comes back empty.
     */
    void showLoadFailure();

    void showNetworkError();

    void onUpsLoaded(RecommendFocusUPs data);

    /**
     * code 0 is success; a failed request comes back with code -1.
     */
    void onFollowResult(FocusUP result);

    /**
     * code 0 is success; a failed request comes back with code -1.
     */
    void onUnfollowResult(FocusUP result);
}
