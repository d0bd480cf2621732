/*
 * Everything VideoDetailPresenterImpl needs the short video detail page to render: loading
 * outcomes, the comment count, the follow and collect states and the share data. It also carries
 * the collect, follow and related movie callbacks it inherits.
 */
package com.alnolia.ttkk.video.detail.shortvideo.view;

import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.shortvideo.model.biz.IVideoDetailBiz;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.relate.view.RelateMovieHost;

/**
 * View of the short video detail page, told by VideoDetailPresenter what the server answered.
 * Collect results come as type 0 (collect) or 1 (uncollect).
 */
public interface ShortVideoDetailView extends IVideoDetailBiz.CollectResultListener,
        IVideoDetailBiz.OnFocusUserStateChangeListener, RelateMovieHost {

    void showContent();

    void showVideoDetail(VideoDetail videoDetail);

    void showEmpty();

    void showError();

    /**
     * The detail could not be asked for want of a network.
     */
    void clearSubscriptions();

    void updateCommentCount(Comments comments);

    void resetCommentCount();

    void updateFocusState(boolean focusRequestSuccess, boolean focusState);

    void updateCollectState(boolean collectRequestSuccess, boolean collectState);

    /**
     * When prepared is false, every other argument is null. Otherwise url, share text, picture
     * address and title all come from the loaded detail.
     */
    void onShareResult(boolean prepared, String url, String content, String picUrl, String title);
}
