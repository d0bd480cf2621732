package com.alnolia.ttkk.home.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.home.home.adapter.HomeMoreAdapter;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeMoreMoviesWrapper;
import com.alnolia.ttkk.home.home.model.entity.HomeMoreVideosWrapper;
import com.alnolia.ttkk.home.home.view.HomeMoreView;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.utils.AndroidRxSchedulers;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.RxSchedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pages through the full list behind a home column's "more" entry: the block's videos
 * ({@link #TYPE_VIDEO}, also any unknown type) or its movies ({@link #TYPE_MOVIE}).
 */
public class HomeMorePresenter {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MOVIE = 2;

    private static final int PAGE_SIZE = 20;

    private HomeMoreView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public HomeMorePresenter(HomeMoreView view) {
        this.view = view;
    }

    /**
     * The adapter that shows entries of the given type; entities is the list it starts with.
     */
    public HomeMoreAdapter createAdapter(int type, Context context, List<CommonMoreEntity> entities) {
        return new HomeMoreAdapter(context, entities);
    }

    /**
     * The screen an entry opens, or null.
     */
    public Intent getItemIntent(int type, Context context, CommonMoreEntity entity) {
        if (entity instanceof PlayListEntity) {
            return LinkIntents.create(context, LinkIntents.TYPE_MOVIE, ((PlayListEntity) entity).getMovieid(), null);
        }
        if (entity instanceof HomeColumnContentEntity) {
            HomeColumnContentEntity content = (HomeColumnContentEntity) entity;
            int linkType = content.getType() != 0 ? content.getType() : LinkIntents.TYPE_VIDEO;
            return LinkIntents.create(context, linkType, content.getSid(), content.getLink());
        }
        return null;
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded, for the block
     * blockId and its target type.
     */
    public void requestData(final boolean refresh, int type, int blockId, int targetType) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final int requestPage = refresh ? 1 : page + 1;
        String url = new NetworkClient.RequestBuilder()
                .path(type == TYPE_MOVIE ? "home/more/movies" : "home/more/videos")
                .param("block_id", blockId)
                .param("target_type", targetType)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = (type == TYPE_MOVIE ? requestMovies(url) : requestVideos(url))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidRxSchedulers.mainThread())
                .subscribe(new Action1<MorePage>() {
                    @Override
                    public void call(MorePage morePage) {
                        onLoaded(refresh, requestPage, morePage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView(refresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private Observable<MorePage> requestVideos(String url) {
        return NetworkClient.getInstance()
                .request(url, this, HomeMoreVideosWrapper.class)
                .map(new Func1<HomeMoreVideosWrapper, MorePage>() {
                    @Override
                    public MorePage call(HomeMoreVideosWrapper wrapper) {
                        MorePage morePage = new MorePage(wrapper.code, wrapper.message);
                        if (wrapper.data != null) {
                            morePage.loaded = true;
                            morePage.title = wrapper.data.title;
                            if (wrapper.data.list != null) {
                                morePage.list.addAll(wrapper.data.list);
                            }
                            morePage.hasMore = wrapper.data.has_next_page == 1;
                        }
                        return morePage;
                    }
                });
    }

    private Observable<MorePage> requestMovies(String url) {
        return NetworkClient.getInstance()
                .request(url, this, HomeMoreMoviesWrapper.class)
                .map(new Func1<HomeMoreMoviesWrapper, MorePage>() {
                    @Override
                    public MorePage call(HomeMoreMoviesWrapper wrapper) {
                        MorePage morePage = new MorePage(wrapper.code, wrapper.message);
                        if (wrapper.data != null) {
                            morePage.loaded = true;
                            morePage.title = wrapper.data.title;
                            if (wrapper.data.list != null) {
                                morePage.list.addAll(wrapper.data.list);
                            }
                            morePage.hasMore = wrapper.data.has_next_page == 1;
                        }
                        return morePage;
                    }
                });
    }

    private void onLoaded(boolean refresh, int requestPage, MorePage morePage) {
        if (view == null) {
            return;
        }
        if (morePage.code != 0 || !morePage.loaded) {
            view.showErrorView(refresh, TextUtils.isEmpty(morePage.message) ? XListView.networkErrorMessage : morePage.message);
            return;
        }
        page = requestPage;
        if (refresh) {
            if (!TextUtils.isEmpty(morePage.title)) {
                view.refreshTitle(morePage.title);
            }
            if (morePage.list.size() == 0) {
                view.showEmptyView();
                return;
            }
            view.refreshData(morePage.list);
        } else {
            view.loadData(morePage.list);
        }
        view.showSuccessView(refresh, morePage.hasMore);
    }

    public void release() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }

    /**
     * One page of either list, in the shape the view takes.
     */
    private static class MorePage {
        final int code;
        final String message;
        boolean loaded;
        String title;
        final List<CommonMoreEntity> list = new ArrayList<>();
        boolean hasMore;

        MorePage(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
