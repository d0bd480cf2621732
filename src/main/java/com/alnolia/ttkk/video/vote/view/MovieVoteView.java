package com.alnolia.ttkk.video.vote.view;

import com.alnolia.ttkk.video.vote.model.entity.MovieVote;

/**
 * View of the movie vote panel, told by MovieVotePresenter what the server answered.
 */
public interface MovieVoteView {

    void showVoteData(MovieVote data);

    void showNoData();

    void onVoteDone();

    void onNetworkError();

    void onServerError();
}
