/*
 * Contract for a movie's film comment preview: loading it, opening one comment by row, and
 * releasing requests.
 */
package com.alnolia.ttkk.video.filmcomment.presenter;

/**
 * Loads the film comment preview of a movie and opens one of its comments.
 */
public interface FilmCommentPresenter {

    void loadComments(int movieId);

    /**
     * Opens the comment at this row of the last loaded preview.
     */
    void openComment(int position);

    void destroy();
}
