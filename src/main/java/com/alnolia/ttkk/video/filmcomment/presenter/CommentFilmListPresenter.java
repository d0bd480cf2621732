/*
 * Loads a movie's film comments in pages of PAGE_SIZE and feeds them to CommentFilmListView,
 * replacing the list on refresh and appending on load-more. page holds the last page that loaded
 * successfully and is advanced only in the success callback. A failed request therefore leaves the
 * next load-more asking for the same page.
 */
package com.alnolia.ttkk.video.filmcomment.presenter;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmComment;
import com.alnolia.ttkk.video.filmcomment.model.entity.FilmCommentWrapper;
import com.alnolia.ttkk.video.filmcomment.view.CommentFilmListView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Pages through a movie's film comments: a refresh loads the first page again, a load-more the
 * page after the last one loaded.
 */
public class CommentFilmListPresenter extends BaseVideoPresenter {

    private static final int PAGE_SIZE = 10;

    private final CommentFilmListView view;
    /**
     * The last page loaded, 0 before the first.
     */
    private int page;

    public CommentFilmListPresenter(CommentFilmListView view) {
        this.view = view;
    }

    public void loadComments(final boolean isRefresh, int movieId) {
        // For example, after pages 1 and 2 have loaded, a load-more asks for page 3 and a refresh
        // asks for page 1.
        final int requestPage = isRefresh ? 1 : page + 1;
        String url = api("film-comments")
                .param("movie_id", movieId)
                .param("page", requestPage)
                .param("per_page", PAGE_SIZE)
                .param("user_id", currentUserId())
                .build();
        get(url, FilmCommentWrapper.class, new Action1<FilmCommentWrapper>() {
            @Override
            public void call(FilmCommentWrapper wrapper) {
                if (wrapper.status != 0 || wrapper.data == null) {
                    view.showErrorView(isRefresh, getString(R.string.com_load_fail));
                    return;
                }
                // A missing list is treated as an empty page.
                List<FilmComment> list = wrapper.data.list != null
                        ? new ArrayList<>(wrapper.data.list) : new ArrayList<FilmComment>();
                page = requestPage;
                // More exists while the pages loaded so far fall short of the total and this page
                // was not empty. For example, with a total of 25, page 2 gives 20 < 25, so there
                // is more, and page 3 gives 30, so there is none.
                boolean hasMore = page * PAGE_SIZE < wrapper.data.count && !list.isEmpty();
                view.refreshTitle(wrapper.data.count);
                if (isRefresh) {
                    // An empty first page still clears the list before the empty view shows, and
                    // it skips showSuccessView.
                    if (list.isEmpty()) {
                        view.refreshData(list);
                        view.showEmptyView();
                        return;
                    }
                    view.refreshData(list);
                } else {
                    view.loadData(list);
                }
                view.showSuccessView(isRefresh, hasMore);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showErrorView(isRefresh, getString(isNetworkConnected()
                        ? R.string.com_load_fail : R.string.error_tips_network));
            }
        });
    }

    public void destroy() {
        cancelRequests();
    }
}
