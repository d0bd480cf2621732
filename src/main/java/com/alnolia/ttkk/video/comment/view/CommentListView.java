/*
 * Callbacks for the full comment list: hot comments, each loaded page, an empty list, the end of
 * pages, and a load failure.
 */
package com.alnolia.ttkk.video.comment.view;

import com.alnolia.ttkk.video.comment.model.entity.Comments;

/**
 * View of the full, paged comment list with its hot comments on top.
 */
public interface CommentListView {

    void showHotComments(Comments comments);

    void showComments(Comments comments);

    void showEmpty();

    void showNoMore();

    /**
     * The comments could not be loaded.
     */
    void clearSubscriptions();
}
