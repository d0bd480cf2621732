/*
 * Shared base for the video detail tabs: it reads the video identity from the arguments, builds
 * and caches one root view, and requests the related-video list for that video. Subclasses supply
 * the layout, find their views in initViews (which must also assign exceptionLayout, because the
 * retry listener is set on it right after), wire listeners, and render a successful reply in
 * showRelativeVideos. RelativeVideosCallback receives the reply and calls either
 * showRelativeVideos or notifyHostActivity, and RetryClickListener on the exception layout reruns
 * loadRelatedVideos. Calls run in the order onAttach, onCreateView, onViewCreated, and the last of
 * these starts the first request.
 */
package com.quavelio.ttkankan.home.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.VideoDetailContentActivity;
import com.quavelio.ttkankan.home.autoplay.OnPlaybackStatusListener;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetListRelativeVideosRequest;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.player.data.VideoInfo;
import com.quavelio.ttkankan.support.ExceptionLayoutUtils;
import com.quavelio.ttkankan.view.XCExceptionLayout;

public abstract class BaseVideoDetailFragment extends BaseFragment {

    /**
     * Inflated once and reused each later time onCreateView runs for this fragment.
     */
    private View rootView;
    protected VideoInfo videoInfo; // 视频属性
    protected String videoId;
    /**
     * Sent with videoId in the related-video request; taken from videoInfo when present, otherwise
     * from the "type" argument.
     */
    protected int type;

    // 列表为空，数据加载异常提示
    protected XCExceptionLayout exceptionLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获取视频属性; info that onVideoSelected delivered before the attach is kept
        if (videoInfo == null) {
            videoInfo = getArguments().getParcelable("VIDEO_INFO");
        }
        // Without a VideoInfo, the id and type must come from the "videoID" and "type" arguments;
        // either way an arguments bundle is required.
        if (videoInfo == null) {
            videoId = getArguments().getString("videoID");
            type = getArguments().getInt("type");
        } else {
            videoId = videoInfo.getVideoID();
            type = videoInfo.getType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(AppContext.getContext()).inflate(getLayoutResId(), parent, false);
        } else {
            // 复用的视图可能已被移出原父布局
            ViewGroup oldParent = (ViewGroup) rootView.getParent();
            if (oldParent != null) {
                // A View can have only one parent, so returning it while still attached to the old
                // one would make the next addView throw IllegalStateException.
                oldParent.removeView(rootView);
            }
        }

        // 初始化视图
        initViews(rootView);

        // 设置各种监听器
        exceptionLayout.setRetryListener(new RetryClickListener(this));
        setListeners();

        return rootView;
    }


    /**
     * 获取子类布局资源ID
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化视图
     */
    protected abstract void initViews(View rootView);

    /**
     * 设置各种监听器
     */
    protected abstract void setListeners();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 请求数据，包括相关视频的数据
        loadRelatedVideos();
    }

    /**
     * 请求相关视频数据
     */
    void loadRelatedVideos() {
        // The request is sent only when showExceptionIfNeeded returns false for the layout and the
        // subclass's current emptiness.
        if (!ExceptionLayoutUtils.showExceptionIfNeeded(exceptionLayout, isDataEmpty())) {
            HttpGetListRelativeVideosRequest mReq = new HttpGetListRelativeVideosRequest();
            mReq.setVideoID(videoId);
            mReq.setType(type);
            mReq.setV(2);
            HttpRequest<HttpGetListRelativeVideosResponse> mRequest = new HttpRequest<>(mReq,
                    new RelativeVideosCallback(this));
            mRequest.execute();
            mRequest.deliverResponse(this.toString());
        }
    }

    /**
     * 当前列表是否为空
     */
    protected abstract boolean isDataEmpty();

    protected void jumpToDetail(VideoInfo videoInfo) {
        // Opens detail for the chosen video, then finishes the current host activity so the new
        // screen replaces it.
        VideoDetailContentActivity.launch(getActivity(), videoInfo);
        getActivity().finish();
    }

    /**
     * 通知宿主Activity没有可用的相关视频
     */
    void notifyHostActivity() {
        FragmentActivity host = getActivity();
        // Only a host implementing OnPlaybackStatusListener is told; a detached fragment, whose
        // activity is null, or any other host is skipped.
        if (host != null && host instanceof OnPlaybackStatusListener) {
            ((OnPlaybackStatusListener) host).onPlaybackStatus(videoId, type, 2);
        }
    }

    /**
     * 显示相关视频
     */
    protected abstract void showRelativeVideos(HttpGetListRelativeVideosResponse response);

}
