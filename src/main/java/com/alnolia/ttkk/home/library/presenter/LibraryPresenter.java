/*
 * Drives LibraryView. loadTypes fetches the filter types, shows them, and then starts the first
 * movies page with a null filter; loadMovies pages through the movies for a filter. Both use the
 * one subscription field, so any new load cancels whatever is still pending. page keeps the last
 * movies page that succeeded and moves only on success. destroy clears view so that late replies
 * are dropped.
 */
package com.alnolia.ttkk.home.library.presenter;

import com.alnolia.ttkk.home.library.model.entity.LibraryEntity;
import com.alnolia.ttkk.home.library.model.entity.LibraryMoviesWrapper;
import com.alnolia.ttkk.home.library.model.entity.LibraryTypesWrapper;
import com.alnolia.ttkk.home.library.view.LibraryView;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Loads the library's types and pages through the movies that match a filter path such as
 * "/area,us/year,2010/type,movie/" (built by TypeFirstView); a null filter asks for the
 * server's default type.
 */
public class LibraryPresenter extends BaseVideoPresenter {
    /**
     * Sent as per_page on every movies request.
     */
    private static final int PAGE_SIZE = 21;

    private LibraryView view;
    /**
     * Shared by loadTypes and loadMovies; loadMovies is even started from inside the types reply,
     * where it replaces the types subscription.
     */
    private Subscription subscription;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public LibraryPresenter(LibraryView view) {
        this.view = view;
    }

    /**
     * Loads the types; once they are shown, the first page of the default type follows.
     */
    public void loadTypes() {
        unsubscribe();
        String url = api("library/types").build();
        subscription = run(NetworkClient.getInstance().request(url, this, LibraryTypesWrapper.class),
                new Action1<LibraryTypesWrapper>() {
                    @Override
                    public void call(LibraryTypesWrapper wrapper) {
                        if (view == null) {
                            return;
                        }
                        // A types reply that fails or lists no types is shown as a refresh error,
                        // and no movies are loaded.
                        if (wrapper.code != 0 || wrapper.data == null || wrapper.data.size() == 0) {
                            view.showErrorView(true, messageOf(wrapper.message));
                            return;
                        }
                        // Types are handed to the view before the movies load starts, so
                        // refreshTypes always comes before the first movies callback.
                        view.refreshTypes(wrapper.data);
                        loadMovies(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.showErrorView(true, XListView.networkErrorMessage);
                        }
                    }
                });
    }

    /**
     * Loads the first page again (refresh) or the page after the last one loaded.
     */
    public void loadMovies(final boolean refresh, String filter) {
        unsubscribe();
        // Declared final so the reply records the page it asked for; e.g. after page 2, a
        // load-more asks for 3 and a refresh asks for 1.
        final int requestPage = refresh ? 1 : page + 1;
        String url = api("library/movies")
                .param("filter", filter)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = run(NetworkClient.getInstance().request(url, this, LibraryMoviesWrapper.class),
                new Action1<LibraryMoviesWrapper>() {
                    @Override
                    public void call(LibraryMoviesWrapper wrapper) {
                        onMoviesLoaded(refresh, requestPage, wrapper);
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

    private void onMoviesLoaded(boolean refresh, int requestPage, LibraryMoviesWrapper wrapper) {
        // view is null after destroy, and the reply is then dropped.
        if (view == null) {
            return;
        }
        if (wrapper.code != 0 || wrapper.data == null) {
            view.showErrorView(refresh, messageOf(wrapper.message));
            return;
        }
        List<LibraryEntity> list = wrapper.data.list != null ? wrapper.data.list : new ArrayList<LibraryEntity>();
        // page is advanced only here, on a successful reply, so a failed load-more asks for the
        // same page next time.
        page = requestPage;
        if (refresh) {
            // An empty refresh shows the empty view without calling showSuccessView; an empty
            // later page is appended and reported as usual.
            if (list.size() == 0) {
                view.showEmptyView();
                return;
            }
            view.refreshData(list);
        } else {
            view.loadData(list);
        }
        // has_next_page must equal 1 for further pages to be offered.
        view.showSuccessView(refresh, wrapper.data.has_next_page == 1);
    }

    public void destroy() {
        // Clearing view first makes all reply handlers return early.
        view = null;
        cancelRequests();
    }

    private void unsubscribe() {
        // Skips a missing subscription (as before the first load) and one already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
