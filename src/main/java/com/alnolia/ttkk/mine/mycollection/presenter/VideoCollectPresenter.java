package com.alnolia.ttkk.mine.mycollection.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.db.CacheManager;
import com.alnolia.ttkk.db.greendao.VideoCollectEntityDao;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectWrapper;
import com.alnolia.ttkk.mine.mycollection.view.VideoCollectView;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Collected videos: the ones kept on this device (greenDAO), then, for a signed-in user, the pages
 * of the account's collection on the app server; the first page becomes the local list.
 */
public class VideoCollectPresenter {
    private static final Logger LOG = Logger.getLogger(VideoCollectPresenter.class);
    private static final int PAGE_SIZE = 20;
    /** resource_type of short videos on the server. */
    private static final int RESOURCE_TYPE_VIDEO = 1;
    /** collectState of a video that is collected. */
    private static final int STATE_COLLECTED = 1;

    private VideoCollectView view;
    private int page = 0;
    private boolean hasMore = false;
    private boolean loading = false;
    private Subscription current;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public VideoCollectPresenter(VideoCollectView view) {
        this.view = view;
    }

    /**
     * Shows the videos collected on this device, then refreshes from the server when signed in.
     */
    public void loadLocalData() {
        Subscription subscription = Observable.fromCallable(new Callable<List<VideoCollectEntity>>() {
            @Override
            public List<VideoCollectEntity> call() {
                return CacheManager.getInstance().getDaoSession().getVideoCollectEntityDao().queryBuilder()
                        .where(VideoCollectEntityDao.Properties.collectStateProperty.eq(STATE_COLLECTED))
                        .list();
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<List<VideoCollectEntity>>() {
                    @Override
                    public void call(List<VideoCollectEntity> entities) {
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
                .param("resource_type", RESOURCE_TYPE_VIDEO)
                .param("user_id", user.id)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, VideoCollectWrapper.class)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<VideoCollectWrapper>() {
                    @Override
                    public void call(VideoCollectWrapper wrapper) {
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (wrapper.code != ResponseEntity.CODE_SUCCESS || wrapper.data == null) {
                            view.showLoadError(refresh, wrapper.message != null ? wrapper.message : "加载失败");
                            return;
                        }
                        List<VideoCollectEntity> list = wrapper.data.list != null ? wrapper.data.list
                                : new ArrayList<VideoCollectEntity>();
                        page = wrapper.data.current_page > 0 ? wrapper.data.current_page : requestPage;
                        hasMore = wrapper.data.has_next_page == 1;
                        if (refresh) {
                            saveLocal(list);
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
                        LOG.error("collected videos request failed: " + throwable.getMessage());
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
     * Keeps the account's first page as the local list, so it shows at once next time.
     */
    private void saveLocal(final List<VideoCollectEntity> list) {
        Subscription subscription = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                VideoCollectEntityDao dao = CacheManager.getInstance().getDaoSession().getVideoCollectEntityDao();
                for (VideoCollectEntity entity : list) {
                    entity.setCollectState(STATE_COLLECTED);
                }
                dao.deleteAll();
                dao.insertOrReplaceInTx(list);
                return list.size();
            }
        })
                .subscribeOn(RxSchedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("saving collections failed: " + throwable.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) KankanPlayerSDK.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
