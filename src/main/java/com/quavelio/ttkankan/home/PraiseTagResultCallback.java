/*
 * Result listener for the tag praise request started by PraiseTagClickCallback. Success, error and
 * completion are all ignored, so any visible count change rests on the event posted before the
 * request.
 */
package com.quavelio.ttkankan.home;

import com.android.volley.VolleyError;

import com.quavelio.ttkankan.http.response.HttpPostDoTagPraiseResponse;
import com.quavelio.ttkankan.support.TagService;

class PraiseTagResultCallback implements TagService.TagPraiseListener {
	
	PraiseTagResultCallback(PraiseTagClickCallback parentCallback){
		this.parentCallback = parentCallback;
	}
	
	final PraiseTagClickCallback parentCallback;
	
	@Override
	public void onSuccess(HttpPostDoTagPraiseResponse response,
			int newPraise) {
		// do nothing
	}

	@Override
	public void onError(VolleyError error, int orignalPraise) {
		// do nothing
	}

	@Override
	public void onFinished() {
		// do nothing
	}
}
