/*
 * Handles the related-video reply for any detail fragment. An rtn of 0 with data renders the list,
 * while empty data, a non-zero rtn, a null response or a network error tell the host that nothing
 * is available. Every path refreshes the empty state.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.view.XCExceptionLayout;

class RelativeVideosCallback implements HttpRequest.ResponseListener<HttpGetListRelativeVideosResponse> {
    final BaseVideoDetailFragment fragment;

    RelativeVideosCallback(BaseVideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpGetListRelativeVideosResponse response) {
        if (response != null && response.rtn == 0) {
            // 视频列表数据为空
            if (response.isDataEmpty()) {
                updateEmptyState();
                fragment.notifyHostActivity();
            } else {
                // 数据不为空时显示相关视频
                updateEmptyState();
                // updateEmptyState above runs before the list is filled, so it reflects the old
                // contents; showRelativeVideos then hides the exception layout itself.
                fragment.showRelativeVideos(response);
            }

        } else {
            String logString;
            if (response != null) {
                logString = "请求相关视频数据失败： (" + response.rtn + ") " + response.msg;
                Logger2.log("devlog", fragment.getClass().getSimpleName() + logString);
                Toaster.logMessage(logString);
            }

            // A null response is not logged but still ends here.
            updateEmptyState();
            fragment.notifyHostActivity();
        }
    }

    @Override
    public void onError(VolleyError error) {
        String logString = "请求相关视频数据失败： " + error.getMessage();
        Toaster.logMessage(logString);
        Logger2.log("devlog", fragment.getClass().getSimpleName() + logString);
        fragment.notifyHostActivity();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Decided by the fragment's current items, not by the response; an empty adapter shows the
        // empty-video layout.
        if (fragment.isDataEmpty()) {
            fragment.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        } else {
            fragment.exceptionLayout.setVisibility(View.GONE);
        }
    }
}
