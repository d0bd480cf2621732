/*
 * Callbacks of a tag's video list. loadTags leads to loading, then the list, an error or the empty
 * state, or to checkEmptyState when offline. Refresh and load-more answer through their own
 * callbacks.
 */
package com.alnolia.ttkk.tags.view;

import com.alnolia.ttkk.tags.model.entity.TagEntity;

/**
 * Paged video list of one tag, fed by TagsPresenter.
 */
public interface TagsView {

    void showLoading();

    void showTags(TagEntity data);

    void showError();

    void showEmpty();

    /**
     * Called without a network: shows the no-network state when nothing is listed.
     */
    void checkEmptyState();

    /**
     * data is never null; after a failure it holds the paging to keep.
     */
    void onRefreshed(boolean success, TagEntity data);

    /**
     * data is never null; after a failure it holds the paging to keep.
     */
    void onLoadedMore(boolean success, TagEntity data);
}
