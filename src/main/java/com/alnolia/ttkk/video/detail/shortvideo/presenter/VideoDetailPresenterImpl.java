package com.alnolia.ttkk.video.detail.shortvideo.presenter;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.utils.networkutils.ResponseEntity;
import com.alnolia.ttkk.video.BaseVideoPresenter;
import com.alnolia.ttkk.video.comment.model.entity.CommentsWrapper;
import com.alnolia.ttkk.video.detail.shortvideo.model.biz.IVideoDetailBiz.OnFocusUserStateChangeListener.OperateType;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetailWrapper;
import com.alnolia.ttkk.video.detail.shortvideo.view.ShortVideoDetailView;
import com.alnolia.ttkk.video.introduce.model.entity.StateResult;
import com.alnolia.ttkk.video.relate.model.entity.RelateVideosWrapper;

import java.util.Locale;
import java.util.Map;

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

    private static final String SHARE_URL = "http://share.example/m/video-info.html?vid=%d";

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
                if (wrapper.code != 0) {
                    view.showError();
                } else if (wrapper.data == null || wrapper.data.user == null) {
                    view.showEmpty();
                } else {
                    videoDetail = wrapper.data;
                    view.showVideoDetail(wrapper.data);
                    loadCollectState(videoId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view == null) {
                    return;
                }
                if (!isNetworkConnected()) {
                    view.clearSubscriptions();
                } else {
                    view.showError();
                }
            }
        });
    }

    @Override
    public void loadCommentCount(int videoId) {
        String url = api("comments")
                .param("subject_id", videoId)
                .param("subject_type", "video")
                .param("page", 1)
                .param("per_page", 1)
                .build();
        get(url, CommentsWrapper.class, new Action1<CommentsWrapper>() {
            @Override
            public void call(CommentsWrapper wrapper) {
                if (view == null) {
                    return;
                }
                if (wrapper.status == 0 && wrapper.data != null) {
                    view.updateCommentCount(wrapper.data);
                } else {
                    view.resetCommentCount();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.resetCommentCount();
                }
            }
        });
    }

    /**
     * Nobody signed in follows nobody.
     */
    @Override
    public void loadFocusState(int upUserId) {
        String userId = currentUserId();
        if (userId == null) {
            if (view != null) {
                view.updateFocusState(true, false);
            }
            return;
        }
        String url = api("focus/state")
                .param("target_id", upUserId)
                .param("focus_type", FOCUS_TYPE_USER)
                .param("user_id", userId)
                .build();
        get(url, StateResult.class, new Action1<StateResult>() {
            @Override
            public void call(StateResult result) {
                if (view != null) {
                    view.updateFocusState(result.code == 0, result.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.updateFocusState(false, false);
                }
            }
        });
    }

    /**
     * Nobody signed in collects nothing.
     */
    @Override
    public void loadCollectState(int videoId) {
        String userId = currentUserId();
        if (userId == null) {
            if (view != null) {
                view.updateCollectState(true, false);
            }
            return;
        }
        String url = api("collect/state")
                .param("target_id", videoId)
                .param("resource_type", RESOURCE_TYPE_VIDEO)
                .param("user_id", userId)
                .build();
        get(url, StateResult.class, new Action1<StateResult>() {
            @Override
            public void call(StateResult result) {
                if (view != null) {
                    view.updateCollectState(result.code == 0, result.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.updateCollectState(false, false);
                }
            }
        });
    }

    @Override
    public void collectVideo(String videoIdList) {
        changeCollect(0, api("collect/add").build(), form("target_ids", videoIdList,
                "resource_type", RESOURCE_TYPE_VIDEO, "user_id", currentUserId()));
    }

    @Override
    public void uncollectVideo(int videoId) {
        changeCollect(1, api("collect/remove").build(), form("target_id", videoId,
                "resource_type", RESOURCE_TYPE_VIDEO, "user_id", currentUserId()));
    }

    private void changeCollect(final int operateType, String url, Map<String, String> form) {
        post(url, form, ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                if (view != null) {
                    view.onCollectResult(operateType, response.isSuccess());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.onCollectResult(operateType, false);
                }
            }
        });
    }

    @Override
    public void focusUser(int upUserId) {
        changeFocus(OperateType.FOCUS, "focus/add", upUserId);
    }

    @Override
    public void unfocusUser(int upUserId) {
        changeFocus(OperateType.UN_FOCUS, "focus/remove", upUserId);
    }

    private void changeFocus(final OperateType operateType, String path, int upUserId) {
        post(api(path).build(), form("target_id", upUserId, "focus_type", FOCUS_TYPE_USER,
                "user_id", currentUserId()), ResponseEntity.class, new Action1<ResponseEntity>() {
            @Override
            public void call(ResponseEntity response) {
                if (view != null) {
                    view.onFocusResult(operateType, response.isSuccess());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.onFocusResult(operateType, false);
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
        if (videoDetail == null) {
            view.onShareResult(false, null, null, null, null);
            return;
        }
        String url = String.format(Locale.US, SHARE_URL, videoDetail.video_id);
        view.onShareResult(true, url, videoDetail.title, videoDetail.poster, videoDetail.title);
    }

    /**
     * Shows the related video divider when the videos have related videos.
     */
    @Override
    public void loadRelatedVideo(String codes) {
        String url = api("video/relate")
                .param("video_ids", codes)
                .param("page", 1)
                .param("per_page", 10)
                .build();
        get(url, RelateVideosWrapper.class, new Action1<RelateVideosWrapper>() {
            @Override
            public void call(RelateVideosWrapper wrapper) {
                if (view != null) {
                    view.setDividerRelateVideoVisible(wrapper.code == 0 && wrapper.data != null
                            && wrapper.data.videos != null && !wrapper.data.videos.isEmpty());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(TAG, "related videos failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Drops open requests and the view; later calls do nothing.
     */
    @Override
    public void release() {
        cancelRequests();
        view = null;
    }
}
