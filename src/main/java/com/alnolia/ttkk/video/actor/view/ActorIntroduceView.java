/*
 * Receives the outcome of an actor detail load: for each reply ActorIntroducePresenter calls
 * exactly one of these methods on the main thread.
 */
package com.alnolia.ttkk.video.actor.view;

import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduce;

/**
 * View of the actor detail page.
 */
public interface ActorIntroduceView {

    /**
     * The works and awards arrays are never null here.
     */
    void showSuccessView(ActorBaseIntroduce introduce);

    void showEmptyView();

    void showErrorView();
}
