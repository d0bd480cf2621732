/*
 * Drives the short video detail page: each method builds one request, and each callback reports to
 * ShortVideoDetailView. A successful detail load is stored for share and chains into a
 * collect-state request. Collect and follow changes each go through one private helper, which
 * forwards the operate type to the view with the server's success flag. After release the view
 * field is null, and every callback checks it first so late responses are dropped.
 */
package com.alnolia.ttkk.video.detail.shortvideo.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.shortvideo.model.biz.IVideoDetailBiz.OnFocusUserStateChangeListener.OperateType;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetailWrapper;
import com.alnolia.ttkk.video.detail.shortvideo.view.ShortVideoDetailView;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideosWrapper;

import java.util.Locale;

import rx.functions.Action1;

/**
 * Asks the server for a short video's detail, its comment count, and whether the signed-in user
 * collects the video and follows its up. Collect results come as type 0 (collect) or 1
 * (uncollect).
 */
public class VideoDetailPresenterImpl extends BaseVideoPresenter implements VideoDetailPresenter {

    private static final String TAG = "VideoDetailPresenter";

    /**
     * resource_type of a short video in collect requests.
     */
    private static final int RESOURCE_TYPE_VIDEO = 1;
    /**
     * focus_type of a user (an up) in follow requests.
     */
    private static final String FOCUS_TYPE_USER = "user";

    /**
     * Formatted with the video id to build the address of the shared page.
     */
    private static final String SHARE_URL = "http://share.example/m/video-info.html?vid=%d";

    /**
     * Not final because release clears it. Every callback reads it afresh and returns early when
     * it is null.
     */
    private ShortVideoDetailView view;
    /**
     * The last detail loaded, which share uses.
     */
    private VideoDetail videoDetail;

    public VideoDetailPresenterImpl(ShortVideoDetailView view) {
        this.view = view;
    }

    /**
     * A loaded detail is followed by its collect state. Without a network the view shows its
     * no-network state.
     */
    @Override
    public void loadVideoDetail(final int videoId) {
        String url = api("video/detail").param("video_id", videoId).build();
        get(url, VideoDetailWrapper.class, new Action1<VideoDetailWrapper>() {
            @Override
            public void call(VideoDetailWrapper wrapper) {
                if (view == null) {
                    return;
                }
                // A non-zero code is a server error. A missing detail, or a detail without its
                // user, is treated as empty rather than shown.
                if (wrapper.code != 0) {
                    view.showError();
                } else if (wrapper.data == null || wrapper.data.user == null) {
                    view.showEmpty();
                } else {
                    // Stored first so share can build its page from this detail. The collect state
                    // is asked for only once a detail has loaded.
                    videoDetail = wrapper.data;
                    view.showVideoDetail(wrapper.data);
                    loadCollectState(videoId);
                }
            }
        }, new FailureHandler() {
            @Override
            public void call(Throwable throwable) {
                // The hooks below use the view without a null check, so the failure is passed on
                // to FailureHandler only while a view is attached.
                if (view != null) {
                    super.call(throwable);
                }
            }

            @Override
            protected void onNoNetwork() {
                view.clearSubscriptions();
            }

            @Override
            protected void onFailed() {
                view.showError();
            }
        });
    }

    @Override
    public void loadCommentCount(int videoId) {
        requestCommentCount(videoId, "video", new Action1<Comments>() {
            @Override
            public void call(Comments comments) {
                if (view == null) {
                    return;
                }
                // A null result resets the count display instead of updating it.
                if (comments != null) {
                    view.updateCommentCount(comments);
                } else {
                    view.resetCommentCount();
                }
            }
        });
    }

    @Override
    public void loadFocusState(int upUserId) {
        requestFocusState(upUserId, FOCUS_TYPE_USER, new StateCallback() {
            @Override
            public void onState(boolean success, boolean focused) {
                if (view != null) {
                    view.updateFocusState(success, focused);
                }
            }
        });
    }

    @Override
    public void loadCollectState(int videoId) {
        requestCollectState(videoId, RESOURCE_TYPE_VIDEO, new StateCallback() {
            @Override
            public void onState(boolean success, boolean collected) {
                if (view != null) {
                    view.updateCollectState(success, collected);
                }
            }
        });
    }

    @Override
    public void collectVideo(String videoIdList) {
        // Collect takes a comma-joined id list and reports type 0. Uncollect below takes one id
        // and reports type 1, and both go through changeCollect.
        changeCollect(0, true, videoIdList);
    }

    @Override
    public void uncollectVideo(int videoId) {
        changeCollect(1, false, videoId);
    }

    /**
     * targets is passed through as given: a String list for collect or an int for uncollect.
     * operateType is echoed back to the view with the success flag, so the view can tell which
     * action finished.
     */
    private void changeCollect(final int operateType, boolean collect, Object targets) {
        requestCollectChange(collect, targets, RESOURCE_TYPE_VIDEO, new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (view != null) {
                    view.onCollectResult(operateType, success);
                }
            }
        });
    }

    @Override
    public void focusUser(int upUserId) {
        changeFocus(OperateType.FOCUS, true, upUserId);
    }

    @Override
    public void unfocusUser(int upUserId) {
        changeFocus(OperateType.UN_FOCUS, false, upUserId);
    }

    /**
     * Same shape as changeCollect, but the view is told the OperateType enum value instead of a
     * number.
     */
    private void changeFocus(final OperateType operateType, boolean focus, int upUserId) {
        requestFocusChange(focus, upUserId, FOCUS_TYPE_USER, new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (view != null) {
                    view.onFocusResult(operateType, success);
                }
            }
        });
    }

    /**
     * Shares the loaded video's page, with its title as text and its poster as picture. Before a
     * detail is loaded sharing is not prepared.
     */
    @Override
    public void share() {
        if (view == null) {
            return;
        }
        // Before any detail has loaded, the view is told sharing is not prepared, with every text
        // null.
        if (videoDetail == null) {
            view.onShareResult(false, null, null, null, null);
            return;
        }
        // Locale.US keeps the id in ASCII digits whatever the device locale. The title serves as
        // both the share text and the share title.
        String url = String.format(Locale.US, SHARE_URL, videoDetail.video_id);
        view.onShareResult(true, url, videoDetail.title, videoDetail.poster, videoDetail.title);
    }

    /**
     * Shows the related video divider when the videos have related videos.
     */
    @Override
    public void loadRelatedVideo(String codes) {
        // Only the first page of up to 10 related videos is asked for, because the answer decides
        // just whether the divider shows.
        String url = api("video/relate")
                .param("video_ids", codes)
                .param("page", 1)
                .param("per_page", 10)
                .build();
        get(url, RelateVideosWrapper.class, new Action1<RelateVideosWrapper>() {
            @Override
            public void call(RelateVideosWrapper wrapper) {
                if (view != null) {
                    // The divider is visible only when the code is 0 and at least one video came
                    // back. An error code or an empty list hides it.
                    view.setDividerRelateVideoVisible(wrapper.code == 0 && wrapper.data != null
                            && wrapper.data.videos != null && !wrapper.data.videos.isEmpty());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request leaves the divider as it was and is only logged.
                Logger.e(TAG, "related videos failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Drops open requests and the view; later calls do nothing.
     */
    @Override
    public void release() {
        // Requests are cancelled before the view is cleared, and any callback that still arrives
        // finds view null and returns.
        cancelRequests();
        view = null;
    }
}
