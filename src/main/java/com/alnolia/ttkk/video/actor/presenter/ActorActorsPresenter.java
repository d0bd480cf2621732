/*
 * Loads a movie's cast from "movie/actors" through get and maps each reply onto exactly one of
 * three view states. detach cancels open requests and clears the view, and each callback checks
 * the view for null before using it.
 */
package com.alnolia.ttkk.video.actor.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.actor.model.entity.MovieActors;
import com.alnolia.ttkk.video.actor.view.ActorActorsView;

import rx.functions.Action1;

/**
 * Loads the cast of a movie.
 */
public class ActorActorsPresenter extends BaseVideoPresenter {

    private ActorActorsView view;

    public ActorActorsPresenter(ActorActorsView view) {
        this.view = view;
    }

    public void loadActors(int movieId) {
        String url = api("movie/actors").param("movie_id", movieId).build();
        get(url, MovieActors.class, new Action1<MovieActors>() {
            @Override
            public void call(MovieActors actors) {
                if (view == null) {
                    return;
                }
                // The code is checked first, so a non-zero code shows the error even when data is
                // present; only a successful reply with no actors shows the empty view.
                if (actors.code != 0) {
                    view.showErrorView();
                } else if (actors.data == null || actors.data.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.showActors(actors.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every request failure shows the same error view.
                if (view != null) {
                    view.showErrorView();
                }
            }
        });
    }

    /**
     * Drops open requests and the view; later loads do nothing.
     */
    public void detach() {
        // Cancelling first keeps open requests from calling back after the view is gone.
        cancelRequests();
        view = null;
    }
}
