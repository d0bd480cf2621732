/*
 * Loads one page of an actor's works from "actor/works", 21 items at a time, and passes the whole
 * reply wrapper to the view. release cancels open requests and clears the view; each entry point
 * and callback checks the view for null first.
 */
package com.alnolia.ttkk.video.actor.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.actor.model.entity.ActorWorksWrapper;
import com.alnolia.ttkk.video.actor.view.WorksView;

import rx.functions.Action1;

/**
 * Pages through an actor's works.
 */
public class ActorWorksPresenter extends BaseVideoPresenter {

    /**
     * Seven rows of the three-column grid.
     */
    private static final int PAGE_SIZE = 21;

    /**
     * Null after release.
     */
    private WorksView view;

    public ActorWorksPresenter(WorksView view) {
        this.view = view;
    }

    /**
     * @param pageIndex the page to load, counting from 1
     */
    public void requestWorks(String peopleId, int pageIndex) {
        if (view == null) {
            return;
        }
        // The page and the fixed page size go as query parameters, so page 2 asks for the second
        // group of 21.
        String url = api("actor/works")
                .param("people_id", peopleId)
                .param("page", pageIndex)
                .param("per_page", PAGE_SIZE)
                .build();
        get(url, ActorWorksWrapper.class, new Action1<ActorWorksWrapper>() {
            @Override
            public void call(ActorWorksWrapper wrapper) {
                if (view == null) {
                    return;
                }
                // A non-zero code shows the error even when data is present.
                if (wrapper.code != 0) {
                    view.showError();
                } else if (wrapper.data == null) {
                    view.showEmpty();
                } else {
                    // The whole wrapper goes to the view, not only its data.
                    view.showWorks(wrapper);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    // Every request failure shows the same error.
                    view.showError();
                }
            }
        });
    }

    /**
     * Drops open requests and the view; later requests do nothing.
     */
    public void release() {
        // Cancelling before clearing the view means no open request calls back into it.
        cancelRequests();
        view = null;
    }
}
