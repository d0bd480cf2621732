/*
 * Loads an actor's detail from "actor/info" by people id and maps the reply onto the success,
 * empty or error state of the view. Missing works and awards are filled in with empty arrays
 * before the detail reaches the view. detach cancels open requests and clears the view, and both
 * the entry point and the callbacks check for a view before using it.
 */
package com.alnolia.ttkk.video.actor.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduce;
import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduceWrapper;
import com.alnolia.ttkk.video.actor.view.ActorIntroduceView;

import rx.functions.Action1;

/**
 * Loads an actor's detail: profile, photos, works and awards.
 */
public class ActorIntroducePresenter extends BaseVideoPresenter {

    private ActorIntroduceView view;

    public ActorIntroducePresenter(ActorIntroduceView view) {
        this.view = view;
    }

    /**
     * Works and awards missing from the reply come as empty arrays, which hide their sections.
     */
    public void loadIntroduce(String peopleId) {
        // Once detached, no request is sent at all.
        if (view == null) {
            return;
        }
        String url = api("actor/info").param("people_id", peopleId).build();
        get(url, ActorBaseIntroduceWrapper.class, new Action1<ActorBaseIntroduceWrapper>() {
            @Override
            public void call(ActorBaseIntroduceWrapper wrapper) {
                if (view == null) {
                    return;
                }
                // The code is checked before the data, so a non-zero code shows the error view
                // even when data came back.
                if (wrapper.code != 0) {
                    view.showErrorView();
                } else if (wrapper.data == null) {
                    view.showEmptyView();
                } else {
                    ActorBaseIntroduce introduce = wrapper.data;
                    // The parsed reply is changed in place, so the view receives arrays that are
                    // never null, only possibly empty.
                    if (introduce.works == null) {
                        introduce.works = new ActorBaseIntroduce.ActorWorks[0];
                    }
                    if (introduce.awards == null) {
                        introduce.awards = new ActorBaseIntroduce.ActorAwards[0];
                    }
                    view.showSuccessView(introduce);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every request failure shows the error view; the cause is not inspected.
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
        // Cancelling before clearing the view means no open request calls back into it.
        cancelRequests();
        view = null;
    }
}
