/*
 * Loads pages of one tag's videos and reports them to a TagsView in three ways. loadTags drives
 * the loading, empty and error states; refresh answers through onRefreshed and loadMore through
 * onLoadedMore. All three share request, which builds the tag/videos URL and runs the call on an
 * io thread, delivering the result on the main thread. On a failure, refresh and loadMore hand the
 * view a TagEntity built by failedPage, so the view never gets null and its paging stays
 * consistent.
 */
package com.alnolia.ttkk.tags.presenter;

import com.alnolia.ttkk.tags.model.entity.TagEntity;
import com.alnolia.ttkk.tags.model.entity.TagEntityWrapper;
import com.alnolia.ttkk.tags.view.TagsView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.yiplayer.ActionGuard;

import rx.Observable;
import rx.functions.Action1;

/**
 * Asks the server for a tag's videos, PAGE_SIZE a page. Requests are tagged with the view, so
 * they are cancelled when its fragment is destroyed.
 */
public class TagsPresenterImpl implements TagsPresenter {
    /**
     * Sent as per_page on every request, whatever the page.
     */
    private static final int PAGE_SIZE = 20;

    private final TagsView view;

    public TagsPresenterImpl(TagsView view) {
        this.view = view;
    }

    /**
     * Without a tag id nothing is asked. Without a network the view shows its no-network state.
     */
    @Override
    public void loadTags(int tagId, int page) {
        // -1 marks a missing tag id; the call then does nothing at all, not even showing the
        // loading state.
        if (tagId == -1) {
            return;
        }
        // Checked before showLoading, so an offline view never enters the loading state and is
        // only asked to check its empty state.
        if (!ActionGuard.getInstance().isNetworkAvailable()) {
            view.checkEmptyState();
            return;
        }
        view.showLoading();
        request(tagId, page).subscribe(new Action1<TagEntityWrapper>() {
            @Override
            public void call(TagEntityWrapper wrapper) {
                // A non-zero code is an error even when data is present. Only a zero code with at
                // least one video shows the list; a null data, null videos or an empty list all
                // show the empty state.
                if (wrapper.code != 0) {
                    view.showError();
                } else if (wrapper.data == null || wrapper.data.videos == null || wrapper.data.videos.size() == 0) {
                    view.showEmpty();
                } else {
                    view.showTags(wrapper.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showError();
            }
        });
    }

    /**
     * A failed refresh keeps the list, and its paging restarts at page.
     */
    @Override
    public void refresh(int tagId, final int page) {
        request(tagId, page).subscribe(new Action1<TagEntityWrapper>() {
            @Override
            public void call(TagEntityWrapper wrapper) {
                // A zero code with null data counts as a failure, so onRefreshed is never handed
                // null.
                boolean success = wrapper.code == 0 && wrapper.data != null;
                // After a failed refresh the paging is reset to the requested page. For example, a
                // failed refresh of page 1 keeps current_page 1 with more pages offered.
                view.onRefreshed(success, success ? wrapper.data : failedPage(page));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onRefreshed(false, failedPage(page));
            }
        });
    }

    /**
     * A failed load-more keeps the page before it, so it can be asked again.
     */
    @Override
    public void loadMore(int tagId, final int page) {
        request(tagId, page).subscribe(new Action1<TagEntityWrapper>() {
            @Override
            public void call(TagEntityWrapper wrapper) {
                boolean success = wrapper.code == 0 && wrapper.data != null;
                // A failed load-more keeps page - 1 as current. For example, a failed request for
                // page 3 leaves current_page 2, so the next load-more asks for page 3 again.
                view.onLoadedMore(success, success ? wrapper.data : failedPage(page - 1));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.onLoadedMore(false, failedPage(page - 1));
            }
        });
    }

    private Observable<TagEntityWrapper> request(int tagId, int page) {
        String url = new NetworkClient.RequestBuilder()
                .path("tag/videos")
                .param("tag_id", tagId)
                .param("page", page)
                .param("per_page", PAGE_SIZE)
                .build();
        // The view is the request's tag, which lets the requests be cancelled with its fragment.
        // Results are observed on the main thread because every callback touches the view.
        return NetworkClient.getInstance()
                .request(url, view, TagEntityWrapper.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paging for a failed request: page stays current and more pages are still offered.
     */
    private static TagEntity failedPage(int page) {
        TagEntity entity = new TagEntity();
        // Clamped to 1, so a failed load-more of page 1 (page - 1 = 0) still keeps page 1.
        entity.current_page = Math.max(page, 1);
        // 1 keeps load-more available after a failure, so the same page can be asked for again.
        entity.has_next_page = 1;
        return entity;
    }
}
