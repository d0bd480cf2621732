/*
 * Fetches a movie's trailers or play sources through the base presenter's get and hands the result
 * to the page. Each load first shows the loading state. It then shows the data on code 0, or the
 * error state on any other code or a thrown failure. destroy cancels the requests still open.
 */
package com.alnolia.ttkk.video.detail.nocopyright.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.Trailer;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.TrailerWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSourceWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.view.NoCPDetailView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Asks the server for a movie's trailers or play sources. Without a network, or on any failure,
 * the view shows its error state, from which the user can retry.
 */
public class NoCPPresenterImpl extends BaseVideoPresenter implements NoCPPresenter {

    /**
     * Final and never cleared; destroy only cancels the requests.
     */
    private final NoCPDetailView view;

    public NoCPPresenterImpl(NoCPDetailView view) {
        this.view = view;
    }

    /**
     * The trailers get the movie id, so the episode lists they build for the player carry it. A
     * reply without trailers shows an empty list.
     */
    @Override
    public void loadTrailers(final int movieId) {
        // Shown before the request, so a retry from the error state goes back to loading.
        view.showLoading();
        String url = api("movie/trailers").param("movie_id", movieId).build();
        get(url, TrailerWrapper.class, new Action1<TrailerWrapper>() {
            @Override
            public void call(TrailerWrapper wrapper) {
                if (wrapper.code != 0) {
                    view.showError();
                    return;
                }
                // Set only on success, after the code check and before showTrailers.
                wrapper.setMovieId(movieId);
                // A missing list becomes an empty one, so the view never gets null trailers.
                view.showTrailers(wrapper.data != null ? wrapper.data : new ArrayList<Trailer>());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showError();
            }
        });
    }

    @Override
    public void loadVideoSources(int movieId) {
        view.showLoading();
        String url = api("movie/sources").param("movie_id", movieId).build();
        get(url, VideoSourceWrapper.class, new Action1<VideoSourceWrapper>() {
            @Override
            public void call(VideoSourceWrapper wrapper) {
                if (wrapper.code != 0) {
                    view.showError();
                } else {
                    // The source list is handed on as it came, without the empty-list substitution
                    // used for trailers.
                    view.showVideoSources(wrapper.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showError();
            }
        });
    }

    @Override
    public void destroy() {
        cancelRequests();
    }
}
