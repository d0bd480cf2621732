/*
 * Receives the preview's load states and its comments, and is told to open one comment's detail by
 * review id or to report a failed tap.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;

/**
 * View of the film comment preview on the movie page.
 */
public interface FilmCommentView {

    void onLoading();

    void showComments(FilmComments filmComments);

    void onLoadFailed();

    void onNoNetwork();

    void onError();

    void openCommentDetail(String reviewId);

    void showItemClickError();
}
