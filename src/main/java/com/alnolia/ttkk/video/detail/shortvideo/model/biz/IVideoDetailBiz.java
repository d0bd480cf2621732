/*
 * Declares the operations behind a short-video detail page: loading the detail, reading and
 * changing follow and collect state, reporting play progress, sharing, submitting comments and
 * loading the comment count. The nested listener and callback interfaces are how results come back
 * to the caller, each with a flag for whether the request succeeded.
 */
package com.alnolia.ttkk.video.detail.shortvideo.model.biz;

import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.detail.shortvideo.model.entity.VideoDetail;

/**
 * Description:视频详情Biz
 * <p>
 * 提供获取视频详情和关注状态的功能
 */


public interface IVideoDetailBiz {

    interface CollectResultListener {

        /**
         * The detail fragment's handler reads operateType 0 as a collect and 1 as an uncollect;
         * any other value, or a false result, is shown as a failure.
         */
        void onCollectResult(int operateType, boolean collectResult);
    }

    interface CollectStateListener {

        void onCollectStateChanged(boolean collectState, boolean requestSuccess);
    }

    interface FocusStateListener {

        void onFocusStateChanged(boolean focusState, boolean requestSuccess);
    }

    interface VideoDetailListener {

        void onLoading();

        void onVideoDetailLoaded(VideoDetail videoDetail);

        void onLoadFailed();
    }

    interface CommentListener {
        void onCommentsLoaded(Comments comments);

        void onCommentsEmpty();

        void onCommentsLoading();
    }

    void fetchVideoDetail();

    void fetchVideoDetailById(int videoId);

    void fetchFocusState(int userId, int targetUserId);

    void fetchCollectState(int userId, int targetId, int resourceType);

    void reportPlayProgress(int downloadBytes, int userId, int videoId, int duration);

    /**
     * Takes the ids as text; the detail fragment passes a single video id turned into a string.
     */
    void collectVideo(String videoIdList);

    void shareVideo();

    void submitComment(String videoId);

    void loadCommentCount(int videoId);

    void focusUser(int userId);

    void unfocusUser(int userId);

    void uncollectVideo(int videoId);

    interface TagClickListener {
        void onTagClick(VideoDetail.Tag tag);
    }

    interface OnFocusUserStateChangeListener {
        enum OperateType {
            FOCUS,
            UN_FOCUS
        }

        /**
         * success covers only the request named by operateType, so callers update the follow UI
         * for that direction only.
         */
        void onFocusResult(OperateType operateType, boolean success);
    }

    interface ShareCallback {
        void onShareStart();

        void onShareReady(String content, String url, String picUrl, String mtitle);
    }
}
