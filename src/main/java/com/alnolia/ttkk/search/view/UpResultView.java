package com.alnolia.ttkk.search.view;

import com.alnolia.ttkk.search.model.entity.SearchAllResultUpEntity;

/**
 * Paged result list of up users, fed by UpResultPresenter.
 */
public interface UpResultView extends PagedResultView<SearchAllResultUpEntity> {

    /**
     * Result of a follow (follow true) or unfollow request; fansNum is the user's fan count after
     * it.
     */
    void onFollowChanged(boolean follow, boolean success, int fansNum);
}
