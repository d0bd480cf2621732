/*
 * Fetches the first page of a movie's film comments for a preview. It keeps the answer so
 * openComment can map a tapped row to its comment id. The view is told it is loading before the
 * request, and then gets the comments, a failure, an error or the no-network state. A failed load
 * keeps whatever comments were loaded before, so openComment still works against them.
 */
package com.alnolia.ttkk.video.filmcomment.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentWrapper;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComments;
import com.alnolia.ttkk.video.filmcomment.view.FilmCommentView;

import rx.functions.Action1;

/**
 * Asks the server for the first film comments of a movie, as many as the preview shows.
 */
public class FilmCommentPresenterImpl extends BaseVideoPresenter implements FilmCommentPresenter {

    /**
     * One more than the preview lists, as the preview tells from the total whether to offer more.
     */
    private static final int PREVIEW_SIZE = 5;

    private final FilmCommentView view;
    private FilmComments comments;

    public FilmCommentPresenterImpl(FilmCommentView view) {
        this.view = view;
    }

    @Override
    public void loadComments(int movieId) {
        view.onLoading();
        String url = api("film-comments")
                .param("movie_id", movieId)
                .param("page", 1)
                .param("per_page", PREVIEW_SIZE)
                .param("user_id", currentUserId())
                .build();
        get(url, FilmCommentWrapper.class, new Action1<FilmCommentWrapper>() {
            @Override
            public void call(FilmCommentWrapper wrapper) {
                if (wrapper.status != 0) {
                    view.onLoadFailed();
                } else {
                    // Status 0 stores and shows data even when it is null, and openComment then
                    // treats every row as out of range.
                    comments = wrapper.data;
                    view.showComments(wrapper.data);
                }
            }
        }, new FailureHandler() {
            @Override
            protected void onNoNetwork() {
                view.onNoNetwork();
            }

            @Override
            protected void onFailed() {
                view.onError();
            }
        });
    }

    /**
     * A row outside the loaded comments, or one without an id, shows the item click error.
     */
    @Override
    public void openComment(int position) {
        // Guards against a missing preview, a missing list and rows outside it, for example
        // position 5 when 5 comments are loaded.
        if (comments != null && comments.list != null && position >= 0 && position < comments.list.size()) {
            FilmComment comment = comments.list.get(position);
            // A null entry or an empty id falls through to the error, the same as a bad row.
            if (comment != null && !TextUtils.isEmpty(comment._id)) {
                view.openCommentDetail(comment._id);
                return;
            }
        }
        view.showItemClickError();
    }

    @Override
    public void destroy() {
        cancelRequests();
    }
}
