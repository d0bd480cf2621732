package com.alnolia.ttkk.video.introduce.presenter;

import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSourceWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfoWrapper;
import com.alnolia.ttkk.video.introduce.model.entity.StateResult;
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
    private final Observable.Transformer<Object, Object> lifecycle;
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
        Observable.Transformer<T, T> transformer = (Observable.Transformer<T, T>) (Observable.Transformer<?, ?>) lifecycle;
        return request.compose(transformer);
    }

    @Override
    public void loadMovieInfo(final int movieId) {
        this.movieId = movieId;
        view.onLoading();
        String url = api("movie/info").param("movie_id", movieId).build();
        get(url, MovieInfoWrapper.class, new Action1<MovieInfoWrapper>() {
            @Override
            public void call(MovieInfoWrapper wrapper) {
                if (wrapper.code != 0) {
                    view.onLoadFailed();
                    return;
                }
                view.onLoadSucceed(wrapper.data);
                if (wrapper.data != null) {
                    checkComments(movieId);
                    checkCollect(movieId);
                    checkFocus(movieId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isNetworkConnected()) {
                    view.onNoNetwork();
                } else {
                    view.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void reload() {
        if (movieId > 0) {
            loadMovieInfo(movieId);
        }
    }

    private void checkComments(int movieId) {
        String url = api("comments")
                .param("subject_id", movieId)
                .param("subject_type", "movie")
                .param("page", 1)
                .param("per_page", 1)
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                boolean success = wrapper.status == 0 && wrapper.data != null && wrapper.data.misc != null;
                view.onCommentChecked(success, wrapper.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onCommentChecked(false, null);
            }
        });
    }

    /**
     * Nobody signed in collects nothing.
     */
    private void checkCollect(int movieId) {
        String userId = currentUserId();
        if (userId == null) {
            view.onCollectChecked(true, false);
            return;
        }
        String url = api("collect/state")
                .param("target_id", movieId)
                .param("resource_type", RESOURCE_TYPE_MOVIE)
                .param("user_id", userId)
                .build();
        get(url, StateResult.class, new Action1<StateResult>() {
            @Override
            public void call(StateResult result) {
                view.onCollectChecked(result.code == 0, result.code == 0 && result.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onCollectChecked(false, false);
            }
        });
    }

    /**
     * Nobody signed in follows nothing, so the follow button shows.
     */
    private void checkFocus(int movieId) {
        String userId = currentUserId();
        if (userId == null) {
            view.onFocusChecked(true, false);
            return;
        }
        String url = api("focus/state")
                .param("target_id", movieId)
                .param("focus_type", FOCUS_TYPE_MOVIE)
                .param("user_id", userId)
                .build();
        get(url, StateResult.class, new Action1<StateResult>() {
            @Override
            public void call(StateResult result) {
                view.onFocusChecked(result.code == 0, result.code == 0 && result.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onFocusChecked(false, false);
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
                List<VideoSource> sources = new ArrayList<>();
                if (wrapper.code == 0 && wrapper.data != null) {
                    for (VideoSource source : wrapper.data) {
                        if (source != null && source.hasSource()) {
                            sources.add(source);
                        }
                    }
                }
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
                view.onPlaySourceChecked(false, null);
            }
        });
    }

    @Override
    public void changeCollectState(boolean isCollected, int movieId) {
        final int type = isCollected ? 1 : 0;
        String url = api(isCollected ? "collect/remove" : "collect/add").build();
        post(url, form(isCollected ? "target_id" : "target_ids", movieId, "resource_type", RESOURCE_TYPE_MOVIE,
                "user_id", currentUserId()), ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                view.onCollectStateChange(type, response.isSuccess());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onCollectStateChange(type, false);
            }
        });
    }

    @Override
    public void changeFocusState(boolean isFocused, int movieId) {
        final int type = isFocused ? 1 : 0;
        String url = api(isFocused ? "focus/remove" : "focus/add").build();
        post(url, form("target_id", movieId, "focus_type", FOCUS_TYPE_MOVIE, "user_id", currentUserId()),
                ResponseEntity.class, new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        view.onFocusStateChange(type, response.isSuccess());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onFocusStateChange(type, false);
                    }
                });
    }

    @Override
    public void destroy() {
        cancelRequests();
    }
}
