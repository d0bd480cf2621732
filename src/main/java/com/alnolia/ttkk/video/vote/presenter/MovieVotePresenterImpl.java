package com.alnolia.ttkk.video.vote.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.vote.model.entity.MovieVote;
import com.alnolia.ttkk.video.vote.model.entity.MovieVoteWrapper;
import com.alnolia.ttkk.video.vote.model.entity.VoteResult;
import com.alnolia.ttkk.video.vote.view.MovieVoteView;

import rx.functions.Action1;

/**
 * Asks the server for the tally (with the signed-in user's own choice in vote_option) and posts a
 * vote.
 */
public class MovieVotePresenterImpl extends BaseVideoPresenter implements MovieVotePresenter {

    private final MovieVoteView view;

    public MovieVotePresenterImpl(MovieVoteView view) {
        this.view = view;
    }

    /**
     * A reply with entries goes to showVoteData; one without goes to showNoData.
     */
    @Override
    public void fetchVote(int movieId) {
        String url = api("movie/vote")
                .param("movie_id", movieId)
                .param("user_id", currentUserId())
                .build();
        get(url, MovieVoteWrapper.class, new Action1<MovieVoteWrapper>() {
            @Override
            public void call(MovieVoteWrapper wrapper) {
                if (wrapper.code != 0) {
                    view.onServerError();
                } else if (wrapper.data == null || wrapper.data.content == null || wrapper.data.content.isEmpty()) {
                    view.showNoData();
                } else {
                    view.showVoteData(wrapper.data);
                }
            }
        }, new FailureHandler() {
            @Override
            protected void onNoNetwork() {
                view.onNetworkError();
            }

            @Override
            protected void onFailed() {
                view.onServerError();
            }
        });
    }

    /**
     * A vote the server takes ends in onVoteDone. A refused or failed one loads the tally again,
     * so the panel shows the server's count and lets the user vote anew.
     */
    @Override
    public void submitVote(final int movieId, MovieVote.Vote vote) {
        post(api("movie/vote").build(), form("movie_id", movieId, "option", vote.option, "user_id", currentUserId()),
                VoteResult.class, new Action1<VoteResult>() {
            @Override
            public void call(VoteResult result) {
                if (result.code == 0 && result.data) {
                    view.onVoteDone();
                } else {
                    fetchVote(movieId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                fetchVote(movieId);
            }
        });
    }
}
