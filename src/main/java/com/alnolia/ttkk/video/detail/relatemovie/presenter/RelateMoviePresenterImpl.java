/*
 * Turns a comma-joined list of movie ids into one request for those movies and ends every path in
 * exactly one call to RelateMovieView, either showMovies or hideMovies.
 */
package com.alnolia.ttkk.video.detail.relatemovie.presenter;

import android.text.TextUtils;

import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.detail.relatemovie.model.entity.RelateMoviesWrapper;
import com.alnolia.ttkk.video.detail.relatemovie.view.RelateMovieView;

import rx.functions.Action1;

/**
 * Asks the server for the given movies. The section hides when there are no ids, no movies or no
 * answer.
 */
public class RelateMoviePresenterImpl extends BaseVideoPresenter implements RelateMoviePresenter {

    private final RelateMovieView view;

    public RelateMoviePresenterImpl(RelateMovieView view) {
        this.view = view;
    }

    @Override
    public void loadRelateMovies(String movieIds) {
        // Null or empty ids skip the request entirely, and the section is hidden at once.
        if (TextUtils.isEmpty(movieIds)) {
            view.hideMovies();
            return;
        }
        String url = api("movie/relate").param("movie_ids", movieIds).build();
        get(url, RelateMoviesWrapper.class, new Action1<RelateMoviesWrapper>() {
            @Override
            public void call(RelateMoviesWrapper wrapper) {
                // Only a code of 0 with at least one movie counts as something to show. An empty
                // list hides the section just as an error code does.
                if (wrapper.code == 0 && wrapper.data != null && wrapper.data.size() > 0) {
                    view.showMovies(wrapper.data);
                } else {
                    view.hideMovies();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.hideMovies();
            }
        });
    }
}
