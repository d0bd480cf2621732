/*
 * Loads pages of the "more" list. requestData builds the URL for the videos or the movies
 * endpoint, cancels any request in flight and subscribes through request, whose callbacks end in
 * onLoaded. On a good reply onLoaded records the page and drives HomeMoreView: on a refresh it
 * shows the title and the first page or the empty view, otherwise it appends the page, and then it
 * shows the success state with the next-page flag. getItemIntent maps a tapped row to its screen,
 * and release drops the view so replies arriving later are ignored.
 */
package com.alnolia.ttkk.home.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.home.home.adapter.HomeMoreAdapter;
import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnContentEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeMoreMoviesWrapper;
import com.alnolia.ttkk.home.home.model.entity.HomeMoreVideosWrapper;
import com.alnolia.ttkk.home.home.model.entity.HomeMoreWrapper;
import com.alnolia.ttkk.home.home.view.HomeMoreView;
import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Pages through the full list behind a home column's "more" entry: the block's videos
 * ({@link #TYPE_VIDEO}, also any unknown type) or its movies ({@link #TYPE_MOVIE}).
 */
public class HomeMorePresenter extends BaseVideoPresenter {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_MOVIE = 2;

    /**
     * Entries per page, sent as per_page.
     */
    private static final int PAGE_SIZE = 20;

    private HomeMoreView view;
    /**
     * The request in flight; it is cancelled before a new one starts, so an older reply cannot
     * overwrite a newer page.
     */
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
            // Movie rows open the movie by its movieid.
            return LinkIntents.create(context, LinkIntents.TYPE_MOVIE, ((PlayListEntity) entity).getMovieid(), null);
        }
        if (entity instanceof HomeColumnContentEntity) {
            HomeColumnContentEntity content = (HomeColumnContentEntity) entity;
            // An entry with type 0 opens as a video: type 0 with sid 7 opens video 7.
            int linkType = content.getType() != 0 ? content.getType() : LinkIntents.TYPE_VIDEO;
            return LinkIntents.create(context, linkType, content.getSid(), content.getLink());
        }
        // Any other entity opens nothing, so callers must check for null.
        return null;
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded, for the block
     * blockId and its target type.
     */
    public void requestData(final boolean refresh, int type, int blockId, int targetType) {
        // Only one request runs at a time; a load-more fired during a refresh cancels the refresh.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // page is advanced only in onLoaded on success, so a failed load-more retries the same
        // page: with page at 2, a failure keeps page at 2 and the next call asks for page 3 again.
        final int requestPage = refresh ? 1 : page + 1;
        String url = api(type == TYPE_MOVIE ? "home/more/movies" : "home/more/videos")
                .param("block_id", blockId)
                .param("target_type", targetType)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        // The reply class follows the same rule as the endpoint: any type that is not a movie
        // parses as videos.
        Class<? extends HomeMoreWrapper<?>> replyClass =
                type == TYPE_MOVIE ? HomeMoreMoviesWrapper.class : HomeMoreVideosWrapper.class;
        subscription = request(refresh, requestPage, url, replyClass);
    }

    /**
     * GETs one page from url, parsed into replyClass: the videos' or the movies' reply.
     */
    private <R extends HomeMoreWrapper<?>> Subscription request(final boolean refresh, final int requestPage,
            String url, Class<R> replyClass) {
        return run(NetworkClient.getInstance().request(url, this, replyClass), new Action1<R>() {
            @Override
            public void call(R wrapper) {
                // requestPage is captured per request, so onLoaded records the page that was
                // actually asked for.
                onLoaded(refresh, requestPage, wrapper);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After release the view is null and the failure is dropped.
                if (view != null) {
                    view.showErrorView(refresh, XListView.networkErrorMessage);
                }
            }
        });
    }

    private void onLoaded(boolean refresh, int requestPage, HomeMoreWrapper<?> wrapper) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data shows the reply message as an error and leaves page
        // unchanged.
        if (wrapper.code != 0 || wrapper.data == null) {
            view.showErrorView(refresh, messageOf(wrapper.message));
            return;
        }
        List<CommonMoreEntity> list = new ArrayList<>();
        // A null list counts as empty.
        if (wrapper.data.list != null) {
            list.addAll(wrapper.data.list);
        }
        // Set before the empty check, so an empty refresh still resets paging to page 1.
        page = requestPage;
        if (refresh) {
            // Only a refresh updates the title, and an empty title keeps the one already shown.
            if (!TextUtils.isEmpty(wrapper.data.title)) {
                view.refreshTitle(wrapper.data.title);
            }
            if (list.size() == 0) {
                view.showEmptyView();
                // Returns before showSuccessView, so an empty first page shows only the empty
                // view.
                return;
            }
            view.refreshData(list);
        } else {
            // An empty further page is still appended and reported as a success.
            view.loadData(list);
        }
        // has_next_page equal to 1 means more pages follow; any other value ends paging.
        view.showSuccessView(refresh, wrapper.data.has_next_page == 1);
    }

    public void release() {
        // Clearing view first turns any reply that arrives after release into a no-op;
        // cancelRequests follows.
        view = null;
        cancelRequests();
    }
}
