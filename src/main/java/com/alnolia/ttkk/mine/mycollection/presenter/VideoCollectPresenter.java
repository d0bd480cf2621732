/*
 * Supplies CollectPresenter with short videos. loadLocal reads the greenDAO rows marked collected,
 * and server pages use resource_type 1 and are parsed as VideoCollectWrapper. When a refreshed
 * first page arrives, onFirstPage rewrites the whole table with it on an io thread, so the next
 * loadLocal shows that page at once. The write is added to the inherited subscriptions, so destroy
 * also cancels it.
 */
package com.alnolia.ttkk.mine.mycollection.presenter;


import com.alnolia.logging.Logger;
import com.alnolia.ttkk.db.CacheManager;
import com.alnolia.ttkk.db.greendao.VideoCollectEntityDao;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectEntity;
import com.alnolia.ttkk.mine.mycollection.model.entity.VideoCollectWrapper;
import com.alnolia.ttkk.mine.mycollection.view.VideoCollectView;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Collected videos: the ones kept on this device (greenDAO), then, for a signed-in user, the pages
 * of the account's collection on the app server; the first page becomes the local list.
 */
public class VideoCollectPresenter extends CollectPresenter<VideoCollectEntity> {
    private static final Logger LOG = Logger.getLogger(VideoCollectPresenter.class);
    /** resource_type of short videos on the server. */
    private static final int RESOURCE_TYPE_VIDEO = 1;
    /** collectState of a video that is collected. */
    private static final int STATE_COLLECTED = 1;

    public VideoCollectPresenter(VideoCollectView view) {
        super(view, RESOURCE_TYPE_VIDEO, VideoCollectWrapper.class, "videos");
    }

    @Override
    protected List<VideoCollectEntity> loadLocal() {
        // Rows with any other collectState stay in the table but are not listed.
        return CacheManager.getInstance().getDaoSession().getVideoCollectEntityDao().queryBuilder()
                .where(VideoCollectEntityDao.Properties.collectStateProperty.eq(STATE_COLLECTED))
                .list();
    }

    /**
     * Keeps the account's first page as the local list, so it shows at once next time.
     */
    @Override
    protected void onFirstPage(final List<VideoCollectEntity> list) {
        // There is no observeOn, because nothing here touches the view: the count is ignored and
        // only failures are logged.
        Subscription subscription = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                VideoCollectEntityDao dao = CacheManager.getInstance().getDaoSession().getVideoCollectEntityDao();
                for (VideoCollectEntity entity : list) {
                    // Each row is marked collected before saving, since loadLocal returns only
                    // rows in that state.
                    entity.setCollectState(STATE_COLLECTED);
                }
                // The table is emptied first so that afterwards it holds exactly this one page,
                // and videos not on it no longer show locally. insertOrReplaceInTx then writes the
                // page in one transaction, replacing rows by key.
                dao.deleteAll();
                dao.insertOrReplaceInTx(list);
                return list.size();
            }
        })
                .subscribeOn(Schedulers.io())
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

}
