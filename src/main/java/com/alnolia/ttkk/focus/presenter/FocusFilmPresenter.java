/*
 * Requests one page of followed films through NetworkClient, on the io scheduler with the result
 * on the main thread. It passes the page to the view or, on failure, calls the view's
 * clearSubscriptions. A new load cancels the pending one, and destroy drops the view, unsubscribes
 * and cancels this presenter's requests.
 */
package com.alnolia.ttkk.focus.presenter;

import com.alnolia.ttkk.focus.model.entity.FocusFilm;
import com.alnolia.ttkk.focus.model.entity.FocusFilmWrapper;
import com.alnolia.ttkk.focus.model.entity.FocusFilms;
import com.alnolia.ttkk.focus.view.FocusFilmView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the films the logged-in user follows, PAGE_SIZE a page.
 */
public class FocusFilmPresenter {
    private static final int PAGE_SIZE = 20;

    private FocusFilmView view;
    private Subscription subscription;

    public FocusFilmPresenter(FocusFilmView view) {
        this.view = view;
    }

    public void loadFocusFilms(final int page) {
        if (subscription != null) {
            // Only the newest page request stays subscribed; for example, loadFocusFilms(2)
            // followed by loadFocusFilms(3) reports only page 3.
            subscription.unsubscribe();
        }
        String url = new NetworkClient.RequestBuilder()
                .path("focus/films")
                .param("page", page)
                .param("per_page", PAGE_SIZE)
                .build();
        subscription = NetworkClient.getInstance()
                .request(url, this, FocusFilmWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusFilmWrapper>() {
                    @Override
                    public void call(FocusFilmWrapper result) {
                        // page is captured so the reply is judged against the page that was
                        // requested.
                        onLoaded(page, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.clearSubscriptions();
                        }
                    }
                });
    }

    /**
     * An empty first page shows the empty state.
     */
    private void onLoaded(int page, FocusFilmWrapper result) {
        if (view == null) {
            return;
        }
        // A nonzero code or missing data is handled the same way as a thrown error.
        if (result.code != 0 || result.data == null) {
            view.clearSubscriptions();
            return;
        }
        FocusFilm data = result.data;
        if (data.movie == null) {
            // A null film list becomes empty, so neither the length check nor the view sees null.
            data.movie = new FocusFilms[0];
        }
        // For example, page 1 with no films shows the empty state, while page 2 with no films
        // still reaches onFilmsLoaded with an empty array.
        if (page == 1 && data.movie.length == 0) {
            view.showEmpty();
        } else {
            view.onFilmsLoaded(data);
        }
    }

    public void destroy() {
        // Clearing view first makes any later callback stop at its null check.
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        NetworkClient.getInstance().cancel(this);
    }
}
