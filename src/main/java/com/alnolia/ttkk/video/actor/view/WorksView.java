/*
 * Callbacks through which an actor's paged works, an empty result or a failure reach the screen.
 */
package com.alnolia.ttkk.video.actor.view;

import com.alnolia.ttkk.video.actor.model.entity.ActorWorksWrapper;

/**
 * View of an actor's paged works.
 */
public interface WorksView {

    void showWorks(ActorWorksWrapper data);

    void showEmpty();

    void showError();
}
