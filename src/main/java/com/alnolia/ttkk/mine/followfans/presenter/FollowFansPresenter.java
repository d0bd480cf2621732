/*
 * Requests one page of follows or fans at a time for the signed-in user and passes the results to
 * the view on the main thread. page remembers the last page shown, so a refresh starts again at 1
 * and each further load asks for page + 1. All requests go into one CompositeSubscription; destroy
 * clears it and drops the view. The reply callbacks check the view for null, so a reply that
 * arrives after destroy is ignored. Unfollowing goes through ApiService and reports only success
 * or failure.
 */
package com.alnolia.ttkk.mine.followfans.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.mine.followfans.model.entity.FollowFansEntity;
import com.alnolia.ttkk.mine.followfans.model.entity.FollowFansWrapper;
import com.alnolia.ttkk.mine.followfans.view.FollowFansView;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.ApiService;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the signed-in user's follows (type 1) or fans (type 2) on the app server, and
 * unfollows.
 */
public class FollowFansPresenter {
    private static final Logger LOG = Logger.getLogger(FollowFansPresenter.class);

    public static final int TYPE_FOLLOWS = 1;
    public static final int TYPE_FANS = 2;
    private static final int PAGE_SIZE = 20;

    private FollowFansView view;
    /** The last page shown. */
    private int page = 0;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public FollowFansPresenter(FollowFansView view) {
        this.view = view;
    }

    /**
     * Loads the first page when refresh is set, else the page after the last one shown.
     */
    public void getFollowFans(final boolean refresh, int type) {
        // Without a signed-in user nothing is requested; the view gets a login prompt as an error
        // for this refresh flag.
        User user = LoginManager.getInstance().getUser();
        if (user == null) {
            view.showErrorView(refresh, "请先登录");
            return;
        }
        // After page 3 was shown, a load-more asks for page 4, while a refresh asks for page 1
        // whatever was shown.
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path(type == TYPE_FANS ? "focus/fans" : "focus/list")
                .param("focus_type", "user")
                .param("user_id", user.id)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        Subscription subscription = NetworkClient.getInstance()
                .request(url, this, FollowFansWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FollowFansWrapper>() {
                    @Override
                    public void call(FollowFansWrapper wrapper) {
                        onPage(refresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("follow/fans request failed: " + throwable.getMessage());
                        if (view != null) {
                            view.showErrorView(refresh, "网络异常，请稍后重试");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void onPage(boolean refresh, int requestPage, FollowFansWrapper wrapper) {
        if (view == null) {
            return;
        }
        // A reply with a non-success code or no data is shown as an error, using the server's
        // message when it sent one.
        if (wrapper.code != ResponseEntity.CODE_SUCCESS || wrapper.data == null) {
            view.showErrorView(refresh, wrapper.message != null ? wrapper.message : "加载失败");
            return;
        }
        List<FollowFansEntity> list = wrapper.data.list != null ? wrapper.data.list
                : new ArrayList<FollowFansEntity>();
        // Only exactly 1 means more pages; any other value ends paging.
        boolean hasMore = wrapper.data.has_next_page == 1;
        // A positive current_page from the server is used, else the page that was asked for;
        // asking for 4 with current_page 0 stores 4.
        page = wrapper.data.current_page > 0 ? wrapper.data.current_page : requestPage;
        if (refresh) {
            // An empty first page shows the empty view and skips showSuccessView, while an empty
            // later page is still passed to loadData.
            if (list.isEmpty()) {
                view.showEmptyView();
                return;
            }
            view.refreshData(list);
        } else {
            view.loadData(list);
        }
        view.showSuccessView(refresh, hasMore);
    }

    /**
     * Stops following the user with userId.
     */
    public void deleteFollow(int userId) {
        // Delivery is moved to the main thread; the work runs on whatever scheduler the ApiService
        // observable uses.
        Subscription subscription = ApiService.getInstance().unfollowUp(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseEntity>() {
                    @Override
                    public void call(ResponseEntity response) {
                        if (view != null) {
                            // Reports the server's success flag. A network error also reports
                            // false, so the view sees both cases as the same failure.
                            view.followDeleteResult(response.isSuccess());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LOG.error("unfollow failed: " + throwable.getMessage());
                        if (view != null) {
                            view.followDeleteResult(false);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void destroy() {
        // clear, unlike unsubscribe, cancels the running requests but leaves the composite usable
        // for later adds.
        subscriptions.clear();
        view = null;
    }
}
