/*
 * Receives the play-statistics response. Both the success and the error paths return without
 * acting on the result or notifying anyone.
 */
package com.quavelio.ttkankan.support;

import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetPlaystatResponse;

final class PlayStatResponseHandler implements HttpRequest.ResponseListener<HttpGetPlaystatResponse> {
    @Override
    public void onSuccess(HttpGetPlaystatResponse result) {
        // A null result or a non-zero rtn ends handling here, as does empty data below.
        if (result == null || result.rtn != 0) {
            return;
        }
        if (result.isDataEmpty()) {
            return;
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
    }
}
