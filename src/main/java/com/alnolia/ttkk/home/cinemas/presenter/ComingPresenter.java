/*
 * Pages through coming movies with the same request, reply and error flow as the other list
 * presenters, but the reply arrives as date groups. flatten turns each page into one flat list in
 * which every movie carries its group's date, week day and size. Only the first movie of a new
 * date has showTimeHint set, so the list draws a header there. lastDate carries the last shown
 * date across pages, so a date split between two pages gets a single header. The view uses
 * findNextHintPosition to locate the next header below the top row.
 */
package com.alnolia.ttkk.home.cinemas.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.home.cinemas.model.entity.ComingEntity;
import com.alnolia.ttkk.home.cinemas.model.entity.ComingListWrapper;
import com.alnolia.ttkk.home.cinemas.model.entity.ComingWrapper;
import com.alnolia.ttkk.home.cinemas.view.ComingView;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Pages through the coming movies. The server groups them by release date; the presenter hands
 * the view one flat list in which every movie carries its date, week day and the size of its
 * group, and the first movie of each date shows the date header.
 */
public class ComingPresenter extends BaseVideoPresenter {
    private static final int PAGE_SIZE = 20;

    private ComingView view;
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;
    /**
     * Release date of the last movie handed to the view; a next page continuing that date shows
     * no second header.
     */
    private String lastDate;

    public ComingPresenter(ComingView view) {
        this.view = view;
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void loadData(final boolean refresh) {
        // Dropping the open load keeps an older reply from changing page or lastDate after a newer
        // request.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // With page 2 loaded, a next-page load asks for 3 while a refresh asks for 1.
        final int requestPage = refresh ? 1 : page + 1;
        String url = api("cinemas/coming")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = run(NetworkClient.getInstance().request(url, this, ComingListWrapper.class),
                new Action1<ComingListWrapper>() {
                    @Override
                    public void call(ComingListWrapper wrapper) {
                        onLoaded(refresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure after destroy is dropped.
                        if (view != null) {
                            view.onLoadError(refresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onLoaded(boolean refresh, int requestPage, ComingListWrapper wrapper) {
        if (view == null) {
            return;
        }
        // A refused reply leaves page and lastDate unchanged, so a retry asks for the same page.
        if (wrapper.code != 0 || wrapper.data == null) {
            view.onLoadError(refresh, messageOf(wrapper.message));
            return;
        }
        // A refresh passes null as the previous date, so its first group always gets a header. A
        // later page is compared with lastDate.
        List<ComingEntity> list = flatten(wrapper.data.list, refresh ? null : lastDate);
        // Only a successful reply moves page, and a refresh resets it to 1.
        page = requestPage;
        if (refresh) {
            // An empty first page ends in onLoadEmpty alone; lastDate and onLoadSuccess are
            // skipped.
            if (list.size() == 0) {
                view.onLoadEmpty();
                return;
            }
            view.onRefreshData(list);
        } else {
            view.onLoadMoreData(list);
        }
        // An empty later page keeps lastDate, so the page after it still compares with the last
        // date actually shown.
        if (list.size() > 0) {
            lastDate = list.get(list.size() - 1).getRelease_date();
        }
        // Only has_next_page == 1 means more pages follow.
        view.onLoadSuccess(refresh, wrapper.data.has_next_page == 1);
    }

    /**
     * One movie list from the date groups; previousDate is the date the shown list ends with.
     */
    private static List<ComingEntity> flatten(List<ComingWrapper> groups, String previousDate) {
        List<ComingEntity> list = new ArrayList<>();
        if (groups == null) {
            return list;
        }
        // For example, with previousDate "D1" and groups D1 [a, b] and D2 [c], a and b get no
        // header because D1 continues, and c gets one. a and b both get num 2.
        for (ComingWrapper group : groups) {
            List<ComingEntity> movies = group.getMovie();
            if (movies == null) {
                continue;
            }
            for (int i = 0; i < movies.size(); i++) {
                ComingEntity movie = movies.get(i);
                // The parsed entities are changed in place, so each movie in the returned list
                // carries its group's values.
                movie.setRelease_date(group.getRelease_date());
                movie.setWeek_day(group.getWeek_day());
                // num is the group's size on this page only, so a date split across two pages gets
                // a separate count on each.
                movie.setNum(movies.size());
                // TextUtils.equals accepts null on either side, so the null previous date of a
                // refresh never throws.
                movie.setShowTimeHint(i == 0 && !TextUtils.equals(group.getRelease_date(), previousDate));
                list.add(movie);
            }
            // The date moves on per group, not per movie. Two consecutive groups with the same
            // date, even on one page, get only one header.
            previousDate = group.getRelease_date();
        }
        return list;
    }

    /**
     * Position of the first movie after firstVisibleItem that starts a date group, or -1.
     */
    public int findNextHintPosition(int firstVisibleItem, List<ComingEntity> comingList) {
        if (comingList == null) {
            return -1;
        }
        // The search starts after firstVisibleItem, so a header sitting on the top row itself is
        // never returned. With headers at 0 and 5 and firstVisibleItem 3, the result is 5.
        for (int i = firstVisibleItem + 1; i < comingList.size(); i++) {
            if (comingList.get(i).isShowTimeHint()) {
                return i;
            }
        }
        return -1;
    }

    public void destroy() {
        // The view is cleared before the requests are cancelled, so any callback that still
        // arrives stops at the null checks.
        view = null;
        cancelRequests();
    }
}
