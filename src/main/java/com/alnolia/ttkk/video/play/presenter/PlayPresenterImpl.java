/*
 * Fetches play data for the player screen. Each load builds a request URL, sends it with get, and
 * routes the reply to one success method and one failure method of the listener. Movie, short
 * video and default video loads check both code and data; the two trailer loads share
 * loadTrailers, which can stamp one movie id onto every trailer. The listener is the only shared
 * state: every reply and failure checks it first, so once destroy clears it, late replies are
 * dropped.
 */
package com.alnolia.ttkk.video.play.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.TrailerWrapper;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetailWrapper;
import com.alnolia.ttkk.video.play.model.entity.MovieWrapper;
import com.alnolia.ttkk.video.play.view.PlayDataListener;

import rx.functions.Action1;

/**
 * Asks the server for the play data of the player screen. Failures reach the listener as the
 * failure of that kind of data, or as onNoNetwork when there is no network.
 */
public class PlayPresenterImpl extends BaseVideoPresenter implements PlayPresenter {

    /**
     * Not final because destroy clears it; every callback checks it for null before use.
     */
    private PlayDataListener listener;

    public PlayPresenterImpl(PlayDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadMovieData(int movieId) {
        // The signed-in user's id is sent along with the movie id.
        String url = api("movie/play")
                .param("movie_id", movieId)
                .param("user_id", currentUserId())
                .build();
        get(url, MovieWrapper.class, new Action1<MovieWrapper>() {
            @Override
            public void call(MovieWrapper wrapper) {
                if (listener == null) {
                    return;
                }
                // A zero code without data is treated as a failure, the same as a non-zero code.
                if (wrapper.code == 0 && wrapper.data != null) {
                    listener.onRetrieveMovieDataSucceed(wrapper.data);
                } else {
                    listener.onRetrieveMovieDataFailed();
                }
            }
        }, new ListenerFailure() {
            @Override
            protected void onFailed() {
                // No null check is needed here, because ListenerFailure.call dispatches only while
                // the listener is non-null.
                listener.onRetrieveMovieDataFailed();
            }
        });
    }

    @Override
    public void loadVideoData(int videoId) {
        String url = api("video/detail").param("video_id", videoId).build();
        get(url, VideoDetailWrapper.class, new Action1<VideoDetailWrapper>() {
            @Override
            public void call(VideoDetailWrapper wrapper) {
                if (listener == null) {
                    return;
                }
                if (wrapper.code == 0 && wrapper.data != null) {
                    listener.onRetrieveVideoDataSucceed(wrapper.data);
                } else {
                    listener.onRetrieveVideoDataFailed();
                }
            }
        }, new ListenerFailure() {
            @Override
            protected void onFailed() {
                listener.onRetrieveVideoDataFailed();
            }
        });
    }

    /**
     * The trailers of a collection belong to different movies and keep the movie ids they come
     * with.
     */
    @Override
    public void loadTrailerCollection(int movieId, int trailerId) {
        String url = api("trailer/collection")
                .param("movie_id", movieId)
                .param("trailer_id", trailerId)
                .build();
        // -1 tells loadTrailers to leave each trailer's own movie id.
        loadTrailers(url, -1);
    }

    @Override
    public void loadMovieTrailers(int movieId) {
        loadTrailers(api("movie/trailers").param("movie_id", movieId).build(), movieId);
    }

    /**
     * @param movieId the movie all trailers belong to, or -1 to keep their own ids
     */
    private void loadTrailers(String url, final int movieId) {
        get(url, TrailerWrapper.class, new Action1<TrailerWrapper>() {
            @Override
            public void call(TrailerWrapper wrapper) {
                if (listener == null) {
                    return;
                }
                // A non-zero code fails; a zero code passes data on as it is, without a null or
                // empty check.
                if (wrapper.code != 0) {
                    listener.onRetrieveTrailerDataFailed();
                    return;
                }
                // Example: loadMovieTrailers(42) stamps 42 on every trailer, while a collection
                // passes -1 and the ids in the reply stay.
                if (movieId > 0) {
                    wrapper.setMovieId(movieId);
                }
                listener.onRetrieveTrailerDataSucceed(wrapper.data);
            }
        }, new ListenerFailure() {
            @Override
            protected void onFailed() {
                listener.onRetrieveTrailerDataFailed();
            }
        });
    }

    @Override
    public void loadDefaultVideos(int type) {
        String url = api("video/default").param("type", type).build();
        get(url, VideoDetailWrapper.class, new Action1<VideoDetailWrapper>() {
            @Override
            public void call(VideoDetailWrapper wrapper) {
                if (listener == null) {
                    return;
                }
                if (wrapper.code == 0 && wrapper.data != null) {
                    // Default videos succeed through the same method as loadVideoData but fail
                    // through retrieveVideoInfoFail, so the screen can tell the two failures
                    // apart.
                    listener.onRetrieveVideoDataSucceed(wrapper.data);
                } else {
                    listener.retrieveVideoInfoFail();
                }
            }
        }, new ListenerFailure() {
            @Override
            protected void onFailed() {
                listener.retrieveVideoInfoFail();
            }
        });
    }

    /**
     * Reports a failed request to the listener, while there is one: as onNoNetwork without a
     * network, otherwise as the failure of the data asked for.
     */
    private abstract class ListenerFailure extends FailureHandler {
        @Override
        public void call(Throwable throwable) {
            // After destroy this skips the dispatch entirely, which is why onNoNetwork and the
            // onFailed overrides use the listener without a null check.
            if (listener != null) {
                super.call(throwable);
            }
        }

        @Override
        protected void onNoNetwork() {
            listener.onNoNetwork();
        }
    }

    /**
     * Drops open requests and the listener; later loads do nothing.
     */
    @Override
    public void destroy() {
        // Clearing the listener after cancelling also covers any reply already delivered, since
        // every callback checks it.
        cancelRequests();
        listener = null;
    }
}
