/*
 * Drives the movie introduction page. loadMovieInfo fetches the movie and reports it; only when
 * data came back does it start three independent side requests, for comment count, collect state
 * and follow state, whose replies reach the view in any order. checkVideoRight and the two change
 * methods are separate requests the page starts on user action. The only shared state is the last
 * movie id, kept for reload. Every request passes through bind, which attaches the lifecycle
 * transformer, and destroy cancels what is still open.
 */
package com.alnolia.ttkk.video.introduce.presenter;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSourceWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfoWrapper;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Asks the server for a movie's information and, beside it, its comment count and whether the
 * signed-in user collects and follows it. Every request ends with the lifecycle it is bound to.
 * State changes are reported as type 0 (collect, follow) or 1 (cancel).
 */
public class MovieIntroducePresenterImpl extends BaseVideoPresenter implements MovieIntroducePresenter {

    /**
     * resource_type of a movie in collect requests.
     */
    private static final int RESOURCE_TYPE_MOVIE = 0;
    /**
     * focus_type of a movie in follow requests.
     */
    private static final String FOCUS_TYPE_MOVIE = "movie";

    private final MovieIntroduceView view;
    /**
     * Applied to every request in bind; when null, requests run without it.
     */
    private final Observable.Transformer<Object, Object> lifecycle;
    /**
     * -1 until the first loadMovieInfo, and reload does nothing while it is not positive.
     */
    private int movieId = -1;

    public MovieIntroducePresenterImpl(MovieIntroduceView view, Observable.Transformer<Object, Object> lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> Observable<T> bind(Observable<T> request) {
        if (lifecycle == null) {
            return request;
        }
        // Java does not allow casting Transformer<Object, Object> straight to Transformer<T, T>,
        // so the cast goes through the wildcard type first; the unchecked warning is suppressed
        // above.
        Observable.Transformer<T, T> transformer = (Observable.Transformer<T, T>) (Observable.Transformer<?, ?>) lifecycle;
        return request.compose(transformer);
    }

    @Override
    public void loadMovieInfo(final int movieId) {
        // Stored before the request, so reload repeats this id even when the request fails.
        this.movieId = movieId;
        view.onLoading();
        String url = api("movie/info").param("movie_id", movieId).build();
        get(url, MovieInfoWrapper.class, new Action1<MovieInfoWrapper>() {
            @Override
            public void call(MovieInfoWrapper wrapper) {
                // Any non-zero code counts as a failed load, and none of the side checks start.
                if (wrapper.code != 0) {
                    view.onLoadFailed();
                    return;
                }
                // A zero code is reported as success even when data is null, but the side checks
                // below need a movie and run only with data.
                view.onLoadSucceed(wrapper.data);
                if (wrapper.data != null) {
                    // These three requests run side by side and use the id passed in, not the
                    // field; the view must accept their callbacks in any order.
                    checkComments(movieId);
                    checkCollect(movieId);
                    checkFocus(movieId);
                }
            }
        }, new FailureHandler() {
            @Override
            protected void onNoNetwork() {
                view.onNoNetwork();
            }

            @Override
            protected void onFailed() {
                view.onLoadFailed();
            }
        });
    }

    @Override
    public void reload() {
        // Example: after loadMovieInfo(42), reload asks for movie 42 again; before any load,
        // movieId is -1 and nothing happens.
        if (movieId > 0) {
            loadMovieInfo(movieId);
        }
    }

    private void checkComments(int movieId) {
        requestCommentCount(movieId, "movie", new Action1<Comments>() {
            @Override
            public void call(Comments comments) {
                // Success means the reply and its misc part are both present; the comments object
                // goes to the view either way and may be null.
                view.onCommentChecked(comments != null && comments.misc != null, comments);
            }
        });
    }

    private void checkCollect(int movieId) {
        requestCollectState(movieId, RESOURCE_TYPE_MOVIE, new StateCallback() {
            @Override
            public void onState(boolean success, boolean collected) {
                view.onCollectChecked(success, collected);
            }
        });
    }

    /**
     * Nobody signed in follows nothing, so the follow button shows.
     */
    private void checkFocus(int movieId) {
        requestFocusState(movieId, FOCUS_TYPE_MOVIE, new StateCallback() {
            @Override
            public void onState(boolean success, boolean focused) {
                view.onFocusChecked(success, focused);
            }
        });
    }

    /**
     * The movie may be played when some site carries it. A failed check reports no sources and
     * leaves playing to the user.
     */
    @Override
    public void checkVideoRight(final int movieId) {
        String url = api("movie/sources")
                .param("movie_id", movieId)
                .param("user_id", currentUserId())
                .build();
        get(url, VideoSourceWrapper.class, new Action1<VideoSourceWrapper>() {
            @Override
            public void call(VideoSourceWrapper wrapper) {
                // Only non-null entries that report hasSource are kept. Example: three entries,
                // one null and one without a source, leave one, so the view hears available and
                // then playWithRight.
                List<VideoSource> sources = new ArrayList<>();
                if (wrapper.code == 0 && wrapper.data != null) {
                    for (VideoSource source : wrapper.data) {
                        if (source != null && source.hasSource()) {
                            sources.add(source);
                        }
                    }
                }
                // On a reply, exactly one of playWithRight and onNoVideoRight follows; a non-zero
                // code is treated like an empty source list.
                view.onPlaySourceChecked(!sources.isEmpty(), sources);
                if (!sources.isEmpty()) {
                    view.playWithRight(movieId);
                } else {
                    view.onNoVideoRight(movieId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a failed request, neither playWithRight nor onNoVideoRight is called.
                view.onPlaySourceChecked(false, null);
            }
        });
    }

    @Override
    public void changeCollectState(boolean isCollected, int movieId) {
        // type follows the action taken, not the new state. Example: isCollected false sends a
        // collect request (true) and reports type 0 with its success; isCollected true sends false
        // and reports type 1.
        final int type = isCollected ? 1 : 0;
        requestCollectChange(!isCollected, movieId, RESOURCE_TYPE_MOVIE, new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                view.onCollectStateChange(type, success);
            }
        });
    }

    @Override
    public void changeFocusState(boolean isFocused, int movieId) {
        // Same mapping as for collecting: following already sends a cancel request and reports
        // type 1.
        final int type = isFocused ? 1 : 0;
        requestFocusChange(!isFocused, movieId, FOCUS_TYPE_MOVIE, new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                view.onFocusStateChange(type, success);
            }
        });
    }

    @Override
    public void destroy() {
        // Only cancelRequests runs; the view stays referenced.
        cancelRequests();
    }
}
