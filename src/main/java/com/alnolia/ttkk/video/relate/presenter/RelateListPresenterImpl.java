/*
 * Loads the first page of a relate strip whose kind is fixed at construction by relateType. load
 * cancels earlier requests, marks the callback as loading and picks the endpoint; each reply is
 * then sorted into error, empty or loaded. Loaded data reaches the callback only through the
 * sub-interface that matches the type, so the callback must implement it.
 */
package com.alnolia.ttkk.video.relate.presenter;

import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.actor.model.entity.MovieActors;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideosWrapper;
import com.alnolia.ttkk.video.relate.model.entity.TrailersAndPhotos;
import com.alnolia.ttkk.video.relate.model.entity.TrailersPhotosWrapper;
import com.alnolia.ttkk.video.relate.view.ActorCallback;
import com.alnolia.ttkk.video.relate.view.RelateListCallback;
import com.alnolia.ttkk.video.relate.view.RelateVideoCallback;
import com.alnolia.ttkk.video.relate.view.TrailerCallback;

import rx.functions.Action1;

/**
 * Asks the server for one relate strip, by type: 0 the videos related to a short video, 1 the
 * narrate videos of a movie, 2 a movie's trailers and photos, 3 a movie's cast. The result goes to
 * the callback of that type; empty replies, failures and a missing network to its state methods.
 */
public class RelateListPresenterImpl extends BaseVideoPresenter implements RelateListPresenter {

    /**
     * Items asked for the strip; the strip offers the full list when there are more.
     */
    private static final int PAGE_SIZE = 10;

    private final RelateListCallback callback;
    private final int relateType;

    public RelateListPresenterImpl(RelateListCallback callback, int relateType) {
        this.callback = callback;
        this.relateType = relateType;
    }

    @Override
    public void load(int targetId) {
        // Open requests are cancelled first, so replies for an earlier id do not follow the new
        // onLoading.
        cancelRequests();
        callback.onLoading();
        switch (relateType) {
            case 0:
                loadVideos(api("video/relate").param("video_id", targetId));
                break;
            case 1:
                loadVideos(api("movie/narrates").param("movie_id", targetId));
                break;
            case 2:
                loadTrailersAndPhotos(targetId);
                break;
            case 3:
                loadActors(targetId);
                break;
            // An unknown type sends nothing, so the callback gets onLoading and no further call.
            default:
                break;
        }
    }

    private void loadVideos(NetworkClient.RequestBuilder request) {
        // Only the first page is asked for; types 2 and 3 send no paging parameters.
        String url = request.param("page", 1).param("per_page", PAGE_SIZE).build();
        get(url, RelateVideosWrapper.class, new Action1<RelateVideosWrapper>() {
            @Override
            public void call(RelateVideosWrapper wrapper) {
                // Order matters: a non-zero code is an error even with data, then null data, null
                // videos and an empty list all count as empty. A non-empty reply for a callback
                // that is not a RelateVideoCallback gets no call at all.
                if (wrapper.code != 0) {
                    callback.onError();
                } else if (wrapper.data == null || wrapper.data.videos == null || wrapper.data.videos.isEmpty()) {
                    callback.onEmpty();
                } else if (callback instanceof RelateVideoCallback) {
                    ((RelateVideoCallback) callback).onLoaded(wrapper.data);
                }
            }
        }, errorHandler());
    }

    private void loadTrailersAndPhotos(int movieId) {
        String url = api("movie/trailers-photos").param("movie_id", movieId).build();
        get(url, TrailersPhotosWrapper.class, new Action1<TrailersPhotosWrapper>() {
            @Override
            public void call(TrailersPhotosWrapper wrapper) {
                // The entity's own isEmpty decides emptiness for trailers and photos together.
                TrailersAndPhotos data = wrapper.data;
                if (wrapper.code != 0) {
                    callback.onError();
                } else if (data == null || data.isEmpty()) {
                    callback.onEmpty();
                } else if (callback instanceof TrailerCallback) {
                    ((TrailerCallback) callback).onLoaded(data);
                }
            }
        }, errorHandler());
    }

    private void loadActors(int movieId) {
        String url = api("movie/actors").param("movie_id", movieId).build();
        get(url, MovieActors.class, new Action1<MovieActors>() {
            @Override
            public void call(MovieActors actors) {
                // Same order as for videos: code first, then a null or empty list, then the
                // ActorCallback check.
                if (actors.code != 0) {
                    callback.onError();
                } else if (actors.data == null || actors.data.isEmpty()) {
                    callback.onEmpty();
                } else if (callback instanceof ActorCallback) {
                    ((ActorCallback) callback).onLoaded(actors.data);
                }
            }
        }, errorHandler());
    }

    /**
     * A fresh handler per request: a missing network goes to onNetworkError, and every other
     * failure goes to onError, the same method a non-zero code reaches.
     */
    private Action1<Throwable> errorHandler() {
        return new FailureHandler() {
            @Override
            protected void onNoNetwork() {
                callback.onNetworkError();
            }

            @Override
            protected void onFailed() {
                callback.onError();
            }
        };
    }
}
