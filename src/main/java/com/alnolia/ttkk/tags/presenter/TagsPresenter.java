package com.alnolia.ttkk.tags.presenter;

/**
 * Loads the pages of one tag's videos for a TagsView.
 */
public interface TagsPresenter {

    /**
     * First load of page, with the loading, empty and error states.
     */
    void loadTags(int tagId, int page);

    /**
     * Reload of page, answered through onRefreshed.
     */
    void refresh(int tagId, int page);

    /**
     * Load of the next page, answered through onLoadedMore.
     */
    void loadMore(int tagId, int page);
}
