/*
 * Shared paging logic for the collected-items lists. loadLocalData shows what the subclass's
 * loadLocal reads from the device and, when a user is signed in, follows with loadData(true) to
 * replace it with the server's first page. loadData(false) then appends further pages while the
 * server reports more. page, hasMore, loading and current carry the paging state between these
 * calls. Subclasses supply loadLocal, may hook onFirstPage, and can add their own work to
 * subscriptions so destroy cancels it too.
 */
package com.alnolia.ttkk.mine.mycollection.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.mycollection.view.CollectView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.PageWrapper;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.yiplayer.ActionGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Collected items T: the ones collected on this device, then, for a signed-in user, the pages of
 * the account's collection of one resource type on the app server.
 */
public abstract class CollectPresenter<T> {
    /**
     * Items asked for per page; the server's has_next_page says whether more follow.
     */
    private static final int PAGE_SIZE = 20;

    private final Logger log = Logger.getLogger(getClass());
    /** resource_type of the items on the server. */
    private final int resourceType;
    private final Class<? extends PageWrapper<T>> wrapperClass;
    /** What the items are, for the log. */
    private final String itemsName;
    private CollectView<T> view;
    /**
     * Last page the server confirmed; 0 until the first server reply.
     */
    private int page = 0;
    private boolean hasMore = false;
    /**
     * Set while a server request is out; it blocks a second load-more but not a refresh.
     */
    private boolean loading = false;
    /**
     * The server request in flight, kept so a refresh can cancel it.
     */
    private Subscription current;
    /**
     * Protected so subclasses can add their own work here; destroy clears all of it.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * @param wrapperClass the reply class of the server's list, naming T for Gson
     */
    protected CollectPresenter(CollectView<T> view, int resourceType, Class<? extends PageWrapper<T>> wrapperClass,
            String itemsName) {
        this.view = view;
        this.resourceType = resourceType;
        this.wrapperClass = wrapperClass;
        this.itemsName = itemsName;
    }

    /**
     * The items collected on this device; called on an io thread.
     */
    protected abstract List<T> loadLocal();

    /**
     * The first page of the server's list came in and is about to be shown; the default does nothing.
     */
    protected void onFirstPage(List<T> list) {
    }

    /**
     * Shows the items collected on this device, then refreshes from the server when signed in.
     */
    public void loadLocalData() {
        // fromCallable runs loadLocal on an io thread and delivers the list on the main thread; if
        // loadLocal throws, the error callback shows a load error.
        Subscription subscription = Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return loadLocal();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> entities) {
                        if (view == null) {
                            return;
                        }
                        // The local list never pages, so clearing hasMore makes a load-more before
                        // any server page a no-op.
                        hasMore = false;
                        view.setEntities(entities);
                        view.showLoadState(true, false);
                        // The server refresh starts only after the local list is on screen, so the
                        // user sees local items first and then the server's page.
                        if (LoginManager.getInstance().isLoggedIn()) {
                            loadData(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        log.error("local collections failed: " + throwable.getMessage());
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
        // A signed-out user, or a load-more with no further page, only ends the view's loading
        // state; no request goes out.
        if (user == null || (!refresh && !hasMore)) {
            // Signed out the local list is all there is.
            view.showLoadState(refresh, false);
            return;
        }
        // Offline, a refresh gets the full network error view, while a load-more gets only an
        // inline message.
        if (!ActionGuard.isNetworkConnected()) {
            if (refresh) {
                view.showNetworkError();
            } else {
                view.showLoadError(false, "没有可用网络");
            }
            return;
        }
        // A second load-more while one is pending is dropped. A refresh instead cancels the
        // pending request, because CompositeSubscription.remove also unsubscribes it, so that
        // request's callbacks never run.
        if (loading) {
            if (!refresh) {
                return;
            }
            // A refresh replaces the page still loading.
            subscriptions.remove(current);
        }
        loading = true;
        // Example: after page 2 a load-more asks for page 3; a refresh always asks for page 1.
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path("collect/list")
                .param("resource_type", resourceType)
                .param("user_id", user.id)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, wrapperClass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageWrapper<T>>() {
                    @Override
                    public void call(PageWrapper<T> wrapper) {
                        // Cleared before the view check, so the flag is reset even when the view
                        // is already gone.
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        // A refused reply leaves page and hasMore as they were, so the same page
                        // can be asked for again.
                        if (wrapper.code != ResponseEntity.CODE_SUCCESS || wrapper.data == null) {
                            view.showLoadError(refresh, wrapper.message != null ? wrapper.message : "加载失败");
                            return;
                        }
                        // A null list is treated as an empty page.
                        List<T> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<T>();
                        // The server's current_page wins when positive; otherwise the requested
                        // page is assumed. A has_next_page of 1 means more pages follow, and any
                        // other value ends paging.
                        page = wrapper.data.current_page > 0 ? wrapper.data.current_page : requestPage;
                        hasMore = wrapper.data.has_next_page == 1;
                        // A first page replaces the list, after onFirstPage has seen it; later
                        // pages are appended.
                        if (refresh) {
                            onFirstPage(list);
                            view.setEntities(list);
                        } else {
                            view.appendEntities(list);
                        }
                        view.showLoadState(refresh, hasMore);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a transport failure page and hasMore stay as they were, so a retry
                        // asks for the same page.
                        loading = false;
                        log.error("collected " + itemsName + " request failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showLoadError(refresh, "网络异常，请稍后重试");
                        }
                    }
                });
        // Remembered so a later refresh can cancel this request.
        current = subscription;
        subscriptions.add(subscription);
    }

    /**
     * clear unsubscribes every request, subclass work included, and unlike unsubscribe leaves the
     * composite usable. With view null, any late callback does nothing.
     */
    public void destroy() {
        subscriptions.clear();
        view = null;
    }
}
