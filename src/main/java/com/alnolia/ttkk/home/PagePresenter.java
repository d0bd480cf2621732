/*
 * Holds the shared paging loop for list presenters. A subclass builds the request and calls
 * loadPage; the base adds the page parameters, keeps at most one load open, and tracks the last
 * page that loaded successfully. On a reply it picks exactly one outcome: error, empty, or first
 * or next page followed by showLoaded. It sends that outcome through the abstract show methods.
 * Every show call happens only while view is non-null, and detach clears the view so late replies
 * are dropped.
 */
package com.alnolia.ttkk.home;

import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.utils.networkutils.PageWrapper;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.alnolia.ttkk.home.ReplyMessages.messageOf;

/**
 * Base of the presenters that page through a list of T, PAGE_SIZE at a time, for a view V. A
 * load asks for the first page again (refresh) or the page after the last one loaded, drops the
 * load still open, and hands its outcome to the show methods while the view is there.
 */
public abstract class PagePresenter<T, V> extends BaseVideoPresenter {
    /**
     * Sent as per_page with every request; the server decides how many entries actually come back.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The view, null once detached.
     */
    protected V view;
    private Subscription load;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    protected PagePresenter(V view) {
        this.view = view;
    }

    /**
     * Loads a page of request (which gets the page parameters), parsed into replyClass.
     */
    protected <R extends PageWrapper<T>> void loadPage(final boolean refresh, NetworkClient.RequestBuilder request,
            Class<R> replyClass) {
        // Without this, an older reply could arrive after a newer one and overwrite page or the
        // shown list out of order.
        if (load != null) {
            load.unsubscribe();
        }
        // With page 3 loaded, a next-page load asks for 4 while a refresh asks for 1. Before any
        // load, page is 0, so both ask for 1.
        final int requestPage = refresh ? 1 : page + 1;
        String url = request
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .build();
        load = run(NetworkClient.getInstance().request(url, this, replyClass), new Action1<R>() {
            @Override
            public void call(R reply) {
                onLoaded(refresh, requestPage, reply);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network failure after detach is dropped instead of reaching a missing view.
                if (view != null) {
                    showError(refresh, XListView.networkErrorMessage);
                }
            }
        });
    }

    private void onLoaded(boolean refresh, int requestPage, PageWrapper<T> reply) {
        if (view == null) {
            return;
        }
        // A refused reply or one without data leaves page unchanged, so retrying the next page
        // asks for the same page again. The message falls back to the network error text when the
        // server gives none.
        if (reply.code != 0 || reply.data == null) {
            showError(refresh, messageOf(reply.message));
            return;
        }
        // A missing list is treated as an empty one.
        List<T> list = reply.data.list != null ? reply.data.list : new ArrayList<T>();
        // Only a successful reply moves page, and a refresh resets it to 1.
        page = requestPage;
        if (refresh) {
            // An empty first page ends in showEmpty alone; showLoaded is not called. An empty
            // later page still goes through showNextPage and showLoaded.
            if (list.size() == 0) {
                showEmpty();
                return;
            }
            showFirstPage(list);
        } else {
            showNextPage(list);
        }
        // Only has_next_page == 1 means more pages; any other value ends paging.
        showLoaded(refresh, reply.data.has_next_page == 1);
    }

    /**
     * Stops the load and forgets the view.
     */
    protected void detach() {
        // The view is cleared first, so any callback that still arrives stops at the null checks.
        view = null;
        cancelRequests();
    }

    /**
     * A refresh or a next-page load failed; message says why.
     */
    protected abstract void showError(boolean refresh, String message);

    /**
     * The first page came back empty.
     */
    protected abstract void showEmpty();

    /**
     * The first page, replacing the shown entries.
     */
    protected abstract void showFirstPage(List<T> list);

    /**
     * A further page, appended.
     */
    protected abstract void showNextPage(List<T> list);

    /**
     * A page was shown; hasNextPage is true while more pages follow.
     */
    protected abstract void showLoaded(boolean refresh, boolean hasNextPage);
}
