package com.alnolia.ttkk.mine.mycollection.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.logging.Logger;
import com.alnolia.phone.data.local.VideoCollection;
import com.alnolia.phone.data.local.VideoCollectionDao;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.MovieCollectWrapper;
import com.alnolia.ttkk.mine.mycollection.view.MovieCollectView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Collected movies: the ones collected on this device, then, for a signed-in user, the pages of the
 * account's collection on the app server.
 */
public class MovieCollectPresenter {
    private static final Logger LOG = Logger.getLogger(MovieCollectPresenter.class);
    private static final int PAGE_SIZE = 20;
    /** resource_type of movies on the server. */
    private static final int RESOURCE_TYPE_MOVIE = 0;

    private MovieCollectView view;
    private int page = 0;
    private boolean hasMore = false;
    private boolean loading = false;
    private Subscription current;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MovieCollectPresenter(MovieCollectView view) {
        this.view = view;
    }

    /**
     * Shows the movies collected on this device, then refreshes from the server when signed in.
     */
    public void loadLocalData() {
        Subscription subscription = Observable.fromCallable(new Callable<List<MovieCollectEntity>>() {
            @Override
            public List<MovieCollectEntity> call() {
                List<MovieCollectEntity> entities = new ArrayList<>();
                List<VideoCollection> collections = new VideoCollectionDao().findAllWithPlayRecord();
                if (collections != null) {
                    for (VideoCollection collection : collections) {
                        entities.add(new MovieCollectEntity(collection.movieId, collection.name,
                                collection.poster, formatDuration(collection.duration)));
                    }
                }
                return entities;
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<List<MovieCollectEntity>>() {
                    @Override
                    public void call(List<MovieCollectEntity> entities) {
                        if (view == null) {
                            return;
                        }
                        hasMore = false;
                        view.setEntities(entities);
                        view.showLoadState(true, false);
                        if (LoginManager.getInstance().isLoggedIn()) {
                            loadData(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("local collections failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showLoadError(true, "读取本地收藏失败");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Loads the first page of the server's list when refresh is set, else the next one.
     */
    public void loadData(final boolean refresh) {
        User user = LoginManager.getInstance().getUser();
        if (user == null || (!refresh && !hasMore)) {
            // Signed out the local list is all there is.
            view.showLoadState(refresh, false);
            return;
        }
        if (!isNetworkAvailable()) {
            if (refresh) {
                view.showNetworkError();
            } else {
                view.showLoadError(false, "没有可用网络");
            }
            return;
        }
        if (loading) {
            if (!refresh) {
                return;
            }
            // A refresh replaces the page still loading.
            subscriptions.remove(current);
        }
        loading = true;
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("collect/list")
                .param("resource_type", RESOURCE_TYPE_MOVIE)
                .param("user_id", user.id)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, MovieCollectWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<MovieCollectWrapper>() {
                    @Override
                    public void call(MovieCollectWrapper wrapper) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (wrapper.code != ResponseEntity.CODE_SUCCESS || wrapper.data == null) {
                            view.showLoadError(refresh, wrapper.message != null ? wrapper.message : "加载失败");
                            return;
                        }
                        List<MovieCollectEntity> list = wrapper.data.list != null ? wrapper.data.list
                                : new ArrayList<MovieCollectEntity>();
                        page = wrapper.data.current_page > 0 ? wrapper.data.current_page : requestPage;
                        hasMore = wrapper.data.has_next_page == 1;
                        if (refresh) {
                            view.setEntities(list);
                        } else {
                            view.appendEntities(list);
                        }
                        view.showLoadState(refresh, hasMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = false;
                        LOG.error("collected movies request failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showLoadError(refresh, "网络异常，请稍后重试");
                        }
                    }
                });
        current = subscription;
        subscriptions.add(subscription);
    }

    public void destroy() {
        subscriptions.clear();
        view = null;
    }

    /**
     * A play length in milliseconds as m:ss or h:mm:ss; "" when unknown.
     */
    static String formatDuration(int millis) {
        if (millis <= 0) {
            return "";
        }
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) KankanPlayerSDK.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
