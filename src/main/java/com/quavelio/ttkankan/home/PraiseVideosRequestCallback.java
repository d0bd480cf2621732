/*
 * Response listener for the praise-videos request. A network error goes to the activity's failure
 * handler, and any received response goes to onVideosLoaded unchecked, so that method must cope
 * with whatever the response holds.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetPraiseVideosResponse;

class PraiseVideosRequestCallback implements HttpRequest.ResponseListener<HttpGetPraiseVideosResponse> {
	
	PraiseVideosRequestCallback(PraiseVideoActivity activity) {
		this.activity = activity;
	}
	
	final PraiseVideoActivity activity;

	@Override
	public void onError(VolleyError error) {
		activity.onLoadFailed();
	}

	@Override
	public void onSuccess(HttpGetPraiseVideosResponse response) {
		activity.onVideosLoaded(response);
	}
}
