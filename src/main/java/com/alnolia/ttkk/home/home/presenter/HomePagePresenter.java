/*
 * Drives the home screen through HomePageView. refresh fetches banners, entrances and the first
 * page of columns in one reply, and loadColumns then pages through further columns. Both share
 * pageSubscription, so whichever starts last cancels the other. Categories load on their own
 * subscription and are kept in categories, which getCategoryIntent indexes into. Every reply
 * handler checks view first, so after release nulls it, late replies are dropped. page holds the
 * last column page that succeeded, and the next load-more builds on it.
 */
package com.alnolia.ttkk.home.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.cinemas.view.CinemasActivity;
import com.alnolia.ttkk.home.home.model.entity.CycleEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoriesWrapper;
import com.alnolia.ttkk.home.home.model.entity.HomeCategoryEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnEntity;
import com.alnolia.ttkk.home.home.model.entity.HomeColumnsWrapper;
import com.alnolia.ttkk.home.home.model.entity.HomePageWrapper;
import com.alnolia.ttkk.home.home.view.HomeCategoryActivity;
import com.alnolia.ttkk.home.home.view.HomePageView;
import com.alnolia.ttkk.home.library.view.LibraryActivity;
import com.alnolia.ttkk.home.ranking.view.RankingActivity;
import com.alnolia.ttkk.utils.LinkIntents;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.HomePageEntranceView;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Loads the home page (banners, entrances, columns page by page) and the video categories, and
 * works out the screens that banners, entrances and categories open.
 */
public class HomePagePresenter extends BaseVideoPresenter {
    /**
     * Sent as per_page by both the whole-page request and the columns request, so the first column
     * page and later pages have the same size.
     */
    private static final int PAGE_SIZE = 10;

    private HomePageView view;
    /**
     * Shared by refresh and loadColumns: starting either one cancels a pending reply of the other,
     * so a stale column page cannot land after a refresh has reset page.
     */
    private Subscription pageSubscription;
    private Subscription categorySubscription;
    /**
     * The last column page loaded, 0 before the first.
     */
    private int page;
    /**
     * The categories last handed to the view; getCategoryIntent looks ids up here.
     */
    private List<HomeCategoryEntity> categories = new ArrayList<>();

    public HomePagePresenter(HomePageView view) {
        this.view = view;
    }

    /**
     * Loads the whole home page again: banners, entrances and the first page of columns.
     */
    public void refresh() {
        unsubscribe(pageSubscription);
        String url = api("home/page")
                .param("per_page", PAGE_SIZE)
                .build();
        pageSubscription = run(NetworkClient.getInstance().request(url, this, HomePageWrapper.class),
                new Action1<HomePageWrapper>() {
                    @Override
                    public void call(HomePageWrapper wrapper) {
                        onPageLoaded(wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // A network failure of the whole page is always reported as a refresh
                            // error, with the list's generic network message.
                            view.showErrorView(true, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onPageLoaded(HomePageWrapper wrapper) {
        // view is null after release, and the reply is then dropped.
        if (view == null) {
            return;
        }
        // A nonzero code or a missing data block counts as a failure, shown with the server's
        // message as passed through messageOf.
        if (wrapper.code != 0 || wrapper.data == null) {
            view.showErrorView(true, messageOf(wrapper.message));
            return;
        }
        HomePageWrapper.HomePageData data = wrapper.data;
        // A missing columns list is treated as empty, so the size check below and refreshColumns
        // never see null.
        List<HomeColumnEntity> columns = data.columns != null ? data.columns : new ArrayList<HomeColumnEntity>();
        boolean hasCycles = data.cycles != null && data.cycles.size() > 0;
        boolean hasEntrances = data.entrances != null && data.entrances.size() > 0;
        // The empty view is shown only when all three parts are missing; a reply with banners but
        // no columns still shows as a success with an empty column list.
        if (!hasCycles && !hasEntrances && columns.size() == 0) {
            view.showEmptyView();
            return;
        }
        // The whole-page reply carries column page 1, so the next loadColumns(false) asks for page
        // 2.
        page = 1;
        // Banners and entrances are passed on only when the reply has some; otherwise the view is
        // not told about them at all.
        if (hasCycles) {
            view.refreshCycleEntities(data.cycles);
        }
        if (hasEntrances) {
            view.refreshEntrances(data.entrances);
        }
        // Columns are always passed, even as an empty list, so the shown columns are replaced on
        // every successful refresh.
        view.refreshColumns(columns);
        // Only has_next_page equal to 1 offers more pages; any other value ends paging.
        view.showSuccessView(true, data.has_next_page == 1);
    }

    /**
     * Loads a page of columns: the first one again (isRefresh) or the one after the last loaded.
     */
    public void loadColumns(final boolean isRefresh) {
        unsubscribe(pageSubscription);
        // Captured as final so the reply records the page it actually asked for; e.g. with page 3
        // loaded, a load-more asks for 4 and a refresh asks for 1.
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = api("home/columns")
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        pageSubscription = run(NetworkClient.getInstance().request(url, this, HomeColumnsWrapper.class),
                new Action1<HomeColumnsWrapper>() {
                    @Override
                    public void call(HomeColumnsWrapper wrapper) {
                        onColumnsLoaded(isRefresh, requestPage, wrapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView(isRefresh, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    private void onColumnsLoaded(boolean isRefresh, int requestPage, HomeColumnsWrapper wrapper) {
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.showErrorView(isRefresh, messageOf(wrapper.message));
            return;
        }
        List<HomeColumnEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<HomeColumnEntity>();
        // page moves only on a successful reply, so after a failed load-more the next attempt asks
        // for the same page again.
        page = requestPage;
        if (isRefresh) {
            // An empty first page shows the empty view; an empty later page is appended as
            // nothing, and showSuccessView still reports has_next_page.
            if (list.size() == 0) {
                view.showEmptyView();
                return;
            }
            view.refreshColumns(list);
        } else {
            view.loadMoreColumns(list);
        }
        view.showSuccessView(isRefresh, wrapper.data.has_next_page == 1);
    }

    /**
     * Loads the video categories; the view hears only of a success.
     */
    public void loadCategories() {
        // Categories have their own subscription, so loading them never cancels a page or column
        // load, and a page or column load never cancels them.
        unsubscribe(categorySubscription);
        String url = api("home/categories").build();
        categorySubscription = run(NetworkClient.getInstance().request(url, this, HomeCategoriesWrapper.class),
                new Action1<HomeCategoriesWrapper>() {
                    @Override
                    public void call(HomeCategoriesWrapper wrapper) {
                        // A failed, empty or error reply leaves the previous categories and the
                        // view as they were, and the failure is not reported.
                        if (view != null && wrapper.code == 0 && wrapper.data != null && wrapper.data.size() > 0) {
                            // The list is replaced as a whole; the indexes passed to
                            // getCategoryIntent refer to this list.
                            categories = wrapper.data;
                            view.refreshCategories(wrapper.data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The category entry simply stays hidden until a later load works.
                    }
                });
    }

    /**
     * The names of the categories, in order.
     */
    public List<String> getCategoryNames(List<HomeCategoryEntity> entities) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty list of names.
        if (entities != null) {
            for (HomeCategoryEntity entity : entities) {
                names.add(entity.getName());
            }
        }
        return names;
    }

    /**
     * Index of the category named tag, or -1. names are the names of entities, in the same order.
     */
    public int getCategoryIndex(String tag, List<String> names, List<HomeCategoryEntity> entities) {
        // indexOf finds the first match, so with duplicate names the first wins. The index must
        // also lie within entities; e.g. with 3 names, 2 entities and tag at index 2, the result
        // is -1.
        int index = names == null ? -1 : names.indexOf(tag);
        return entities != null && index < entities.size() ? index : -1;
    }

    /**
     * Opens the category at index (of the last loaded categories) under the name tag; an unknown
     * index opens "all" (id 0).
     */
    public Intent getCategoryIntent(Context context, String tag, int index) {
        // The index is checked against the last loaded categories, not against the lists given to
        // getCategoryIndex. For example, index 4 with 3 loaded categories, or index -1, opens id 0
        // while still naming the screen tag.
        int categoryId = index >= 0 && index < categories.size() ? categories.get(index).getId() : 0;
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", tag);
        return intent;
    }

    /**
     * The screen a banner opens, or null.
     */
    public Intent getCycleIntent(Context context, CycleEntity entity) {
        // A null banner opens nothing; otherwise LinkIntents chooses the screen from the banner's
        // type, target id and link.
        if (entity == null) {
            return null;
        }
        return LinkIntents.create(context, entity.getType(), entity.getTarget_id(), entity.getLink());
    }

    /**
     * The screen an entrance opens, or null for an unknown entrance. title is the entrance's name.
     */
    public Intent getEntranceIntent(Context context, int entranceId, String title) {
        switch (entranceId) {
            case HomePageEntranceView.ENTRANCE_TYPE_1:
                return new Intent(context, CinemasActivity.class);
            case HomePageEntranceView.ENTRANCE_TYPE_2:
                return new Intent(context, RankingActivity.class);
            case HomePageEntranceView.ENTRANCE_TYPE_3:
                return new Intent(context, LibraryActivity.class);
            // The fourth entrance opens the same category screen that getCategoryIntent opens for
            // id 0, named by title or, when title is empty, by the R.string.all text.
            case HomePageEntranceView.ENTRANCE_TYPE_4:
                Intent intent = new Intent(context, HomeCategoryActivity.class);
                intent.putExtra("categoryId", 0);
                intent.putExtra("categoryName", TextUtils.isEmpty(title)
                        ? context.getString(R.string.all) : title);
                return intent;
            // An entrance id outside the four types gives null, so callers must check the result
            // before starting an activity.
            default:
                return null;
        }
    }

    /**
     * Stops the loads and forgets the view.
     */
    public void release() {
        // With view null, every reply handler above returns without touching the screen.
        view = null;
        cancelRequests();
    }

    private static void unsubscribe(Subscription subscription) {
        // A null subscription (as before the first load) or one already unsubscribed is left
        // alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
