/*
 * Routes the top-videos result back to the fragment, carrying the header flag chosen when the
 * request was built so success and error reach the matching branch.
 */
package com.quavelio.ttkankan.home.detail;

import com.android.volley.VolleyError;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetListTopVideosResponse;

class VideosRequestCallback implements HttpRequest.ResponseListener<HttpGetListTopVideosResponse> {

    final HomeVideoFragment fragment;
    final boolean refresh;

    VideosRequestCallback(HomeVideoFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(HttpGetListTopVideosResponse response) {
        this.fragment.onVideosLoaded(response, this.refresh);
    }

    @Override
    public void onError(VolleyError error) {
        // A request error takes the same path as an unusable response.
        this.fragment.onLoadFailed(this.refresh);
    }
}
