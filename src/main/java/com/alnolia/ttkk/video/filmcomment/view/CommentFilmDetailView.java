/*
 * CommentFilmDetailPresenter calls refreshData with the loaded comment before showSuccessView, or
 * shows the empty or error view instead.
 */
package com.alnolia.ttkk.video.filmcomment.view;

import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentsDetailEntity;

/**
 * View of one film comment with its votes.
 */
public interface CommentFilmDetailView {

    void refreshData(FilmCommentsDetailEntity entity);

    void showSuccessView();

    void showEmptyView();

    void showErrorView(String msg);
}
