/*
 * Delivers the result of one hot-video page request back to the fragment. It carries the refresh
 * flag the request was made with, so success and failure are handled in the same mode.
 */
package com.quavelio.ttkankan.home.detail;

import com.android.volley.VolleyError;

import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetListHotVideosResponse;

class VideoListCallback implements HttpRequest.ResponseListener<HttpGetListHotVideosResponse> {

    final HomeVideoFragment2 fragment;
    final boolean refresh;

    VideoListCallback(HomeVideoFragment2 fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpGetListHotVideosResponse response) {
        fragment.onVideosLoaded(refresh, response);
    }

    @Override
    public void onError(VolleyError error) {
        fragment.onLoadFailed(refresh);
    }
}
