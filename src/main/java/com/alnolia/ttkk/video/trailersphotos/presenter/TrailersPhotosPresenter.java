/*
 * Asks the server for one movie's trailers and photos and reports one of four outcomes to the
 * view: shown, empty, server error or network error. The view hears onRequestStart before the
 * request and onRequestFinish on both the success and the failure path, so its loading state
 * always ends.
 */
package com.alnolia.ttkk.video.trailersphotos.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.video.relate.model.entity.TrailersPhotosWrapper;
import com.alnolia.ttkk.video.trailersphotos.view.TrailersPhotosView;

import rx.functions.Action1;

/**
 * Loads a movie's trailers and photos for the grid.
 */
public class TrailersPhotosPresenter extends BaseVideoPresenter {

    private final TrailersPhotosView view;

    public TrailersPhotosPresenter(TrailersPhotosView view) {
        this.view = view;
    }

    /**
     * @param movieId the movie, passed to the grid as its "video_id"
     * @param channel which set to load; 0 is all of them
     */
    public void loadPhotos(int movieId, int channel) {
        view.onRequestStart();
        String url = api("movie/trailers-photos")
                .param("movie_id", movieId)
                .param("channel", channel)
                .build();
        get(url, TrailersPhotosWrapper.class, new Action1<TrailersPhotosWrapper>() {
            @Override
            public void call(TrailersPhotosWrapper wrapper) {
                view.onRequestFinish();
                TrailersAndPhotos data = wrapper.data;
                // Any code other than 0 is a server error, even if data came back.
                if (wrapper.code != 0) {
                    view.showServerError();
                } else if (data == null || data.isEmpty()) {
                    view.showNoData();
                } else {
                    view.showPhotos(data);
                }
            }
        }, new FailureHandler() {
            @Override
            public void call(Throwable throwable) {
                view.onRequestFinish();
                // onRequestFinish has already run, and the throwable is then passed on to the base
                // handler.
                super.call(throwable);
            }

            @Override
            protected void onNoNetwork() {
                view.showNetworkError();
            }

            @Override
            protected void onFailed() {
                view.showServerError();
            }
        });
    }
}
