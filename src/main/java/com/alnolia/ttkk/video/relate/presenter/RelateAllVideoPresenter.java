/*
 * Fetches one page at a time of a related-video list. The two public loads choose the endpoint and
 * id and share load, which adds the page parameters, checks the reply and tells the view to show
 * videos, the empty state or an error. The page number comes from the caller, and the presenter
 * keeps no paging state.
 */
package com.alnolia.ttkk.video.relate.presenter;

import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideo;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideosWrapper;
import com.alnolia.ttkk.video.relate.view.RelateAllVideoView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Pages through all videos related to a short video, or all narrate videos of a movie.
 */
public class RelateAllVideoPresenter extends BaseVideoPresenter {

    /**
     * Sent as per_page with every request.
     */
    private static final int PAGE_SIZE = 20;

    private final RelateAllVideoView view;

    public RelateAllVideoPresenter(RelateAllVideoView view) {
        this.view = view;
    }

    public void loadRelateVideos(int videoId, int page) {
        load(api("video/relate").param("video_id", videoId), page);
    }

    public void loadNarrateVideos(int movieId, int page) {
        load(api("movie/narrates").param("movie_id", movieId), page);
    }

    public void destroy() {
        cancelRequests();
    }

    /**
     * An empty first page shows the empty state; an empty later page is shown as a page without
     * videos, so what was loaded stays.
     */
    private void load(NetworkClient.RequestBuilder request, final int page) {
        String url = request.param("page", page).param("per_page", PAGE_SIZE).build();
        get(url, RelateVideosWrapper.class, new Action1<RelateVideosWrapper>() {
            @Override
            public void call(RelateVideosWrapper wrapper) {
                // A non-zero code or missing data is an error, whatever the page.
                if (wrapper.code != 0 || wrapper.data == null) {
                    view.showError();
                    return;
                }
                if (wrapper.data.videos == null) {
                    // Replaced with an empty list, so the view never receives null videos.
                    wrapper.data.videos = new ArrayList<RelateVideo>();
                }
                // Example: page 1 with no videos shows the empty state, while page 3 with no
                // videos still goes to showVideos with an empty list; page 0 also counts as a
                // first page.
                if (page <= 1 && wrapper.data.videos.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showVideos(wrapper.data);
                }
            }
        }, new FailureHandler() {
            @Override
            protected void onNoNetwork() {
                // Without a network the view is told only clearSubscriptions, not showError.
                view.clearSubscriptions();
            }

            @Override
            protected void onFailed() {
                view.showError();
            }
        });
    }
}
