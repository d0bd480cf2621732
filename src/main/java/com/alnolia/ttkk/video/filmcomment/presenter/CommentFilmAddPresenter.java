/*
 * Posts a new film comment for a movie on behalf of the signed-in user and reports one message to
 * CommentFilmAddView. The server's own message is preferred, and a local string fills in when the
 * server sends none or the request fails. destroy cancels any request still open.
 */
package com.alnolia.ttkk.video.filmcomment.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.filmcomment.model.entity.CommentFilmListEntity;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmAddView;

import rx.functions.Action1;

/**
 * Publishes a film comment written by the signed-in user.
 */
public class CommentFilmAddPresenter extends BaseVideoPresenter {

    private final CommentFilmAddView view;

    public CommentFilmAddPresenter(CommentFilmAddView view) {
        this.view = view;
    }

    /**
     * Sends the title and the text (content_cut) of entity. The server's message is shown when it
     * gives one.
     */
    public void publish(CommentFilmListEntity entity, int movieId) {
        String url = api("film-comments").build();
        post(url, form("movie_id", movieId, "title", entity.getTitle(), "content", entity.getContent_cut(),
                "user_id", currentUserId()), ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                // isSuccess picks between the success and error views, and both messages go
                // through messageOr.
                if (response.isSuccess()) {
                    view.showSuccessView(messageOr(response, R.string.comment_filmadd_published));
                } else {
                    view.showErrorView(messageOr(response, R.string.comment_filmadd_publish_failed));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A thrown request shows the network tip when no connection is present, and the
                // generic publish failure otherwise.
                view.showErrorView(getString(isNetworkConnected()
                        ? R.string.comment_filmadd_publish_failed : R.string.error_tips_network));
            }
        });
    }

    public void destroy() {
        cancelRequests();
    }

    private static String messageOr(ResponseEntity response, int fallbackRes) {
        // For example, a success answer with an empty message shows the published string, while a
        // failure answer with text shows that text.
        return TextUtils.isEmpty(response.getMessage()) ? getString(fallbackRes) : response.getMessage();
    }
}
