/*
 * Shows the outcome message after publishing a film comment.
 */
package com.alnolia.ttkk.video.filmcomment.view;

/**
 * View of the page that publishes a film comment.
 */
public interface CommentFilmAddView {

    void showSuccessView(String msg);

    void showErrorView(String msg);
}
