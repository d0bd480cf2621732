/*
 * Receives the outcome of a cast load: for each reply ActorActorsPresenter calls exactly one of
 * these methods on the main thread.
 */
package com.alnolia.ttkk.video.actor.view;

import com.alnolia.ttkk.video.actor.model.entity.Actor;

import java.util.List;

/**
 * View of the cast list of a movie.
 */
public interface ActorActorsView {

    /**
     * Called only with a list that is neither null nor empty.
     */
    void showActors(List<Actor> actors);

    void showEmptyView();

    void showErrorView();
}
