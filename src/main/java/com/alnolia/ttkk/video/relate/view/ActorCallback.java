/*
 * Adds the call that delivers a non-empty cast to the load states of RelateListCallback.
 */
package com.alnolia.ttkk.video.relate.view;

import com.alnolia.ttkk.video.actor.model.entity.Actor;

import java.util.List;

/**
 * Receives a movie's cast for the relate strip.
 */
public interface ActorCallback extends RelateListCallback {

    void onLoaded(List<Actor> actors);
}
