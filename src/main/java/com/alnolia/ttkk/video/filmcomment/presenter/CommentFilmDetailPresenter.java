/*
 * Backs the film comment detail page with two independent requests. loadDetail fetches the comment
 * with the current user's id, so the answer includes that user's vote state, and passes the entity
 * to CommentFilmDetailView before switching the page to its loaded state. vote posts a vote and
 * never reports back to the view. destroy cancels whatever is still open.
 */
package com.alnolia.ttkk.video.filmcomment.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentsDetailWrapper;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmDetailView;

import rx.functions.Action1;

/**
 * Loads one film comment and sends the user's vote on it.
 */
public class CommentFilmDetailPresenter extends BaseVideoPresenter {

    private static final String TAG = "CommentFilmDetailPresenter";

    private final CommentFilmDetailView view;

    public CommentFilmDetailPresenter(CommentFilmDetailView view) {
        this.view = view;
    }

    /**
     * The user's own vote comes back in is_vote, so the page knows whether the user may vote.
     */
    public void loadDetail(String reviewId) {
        String url = api("film-comment")
                .param("review_id", reviewId)
                .param("user_id", currentUserId())
                .build();
        get(url, FilmCommentsDetailWrapper.class, new Action1<FilmCommentsDetailWrapper>() {
            @Override
            public void call(FilmCommentsDetailWrapper wrapper) {
                // A non-zero status is an error, and status 0 without data is shown as empty.
                if (wrapper.status != 0) {
                    view.showErrorView(getString(R.string.com_load_fail));
                } else if (wrapper.data == null) {
                    view.showEmptyView();
                } else {
                    // Data is handed over before the success view is shown, so the page is already
                    // filled when it appears.
                    view.refreshData(wrapper.data);
                    view.showSuccessView();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error text depends on connectivity at the time of failure: the network tip
                // when offline, the load failure otherwise.
                view.showErrorView(getString(isNetworkConnected()
                        ? R.string.com_load_fail : R.string.error_tips_network));
            }
        });
    }

    /**
     * The page counts the vote at once; a vote the server does not take is only logged.
     *
     * @param vote 1 for useful, 0 for not useful
     */
    public void vote(String reviewId, int vote) {
        String url = api("film-comment/vote").build();
        post(url, form("review_id", reviewId, "vote", vote, "user_id", currentUserId()), ResponseEntity.class,
                new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        // Both a refused vote and a failed request are only logged. The view is
                        // not told, so a locally counted vote is not rolled back.
                        if (response.isFail()) {
                            Logger.e(TAG, "vote refused: " + response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG, "vote failed: " + throwable.getMessage());
                    }
                });
    }

    public void destroy() {
        cancelRequests();
    }
}
