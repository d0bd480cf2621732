package com.alnolia.ttkk.video.vote.presenter;

import com.alnolia.ttkk.video.vote.model.entity.MovieVote;

/**
 * Loads a movie's vote tally and sends the user's vote.
 */
public interface MovieVotePresenter {

    void fetchVote(int movieId);

    void submitVote(int movieId, MovieVote.Vote vote);
}
