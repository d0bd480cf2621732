/*
 * Applies the category request's result to the discover fragment. A successful, non-empty response
 * fills the adapter and hides the exception layout. An empty response, a non-zero rtn, a null
 * response or a network error all switch the exception layout to the empty-video state instead.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoCategoryResponse;
import com.quavelio.ttkankan.view.XCExceptionLayout;

class CategoryResponseCallback implements HttpRequest.ResponseListener<HttpGetGetVideoCategoryResponse> {

    final DiscoverCategoryFragment mFragment;

    CategoryResponseCallback(DiscoverCategoryFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onSuccess(HttpGetGetVideoCategoryResponse response) {
        // An rtn of 0 marks success. A null response falls into the else branch, which logs only
        // when there is a response to describe.
        if (response != null && response.rtn == 0) {
            if (response.isDataEmpty()) {
                this.mFragment.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
            } else {
                this.mFragment.exceptionLayout.setVisibility(View.GONE);
                // The adapter receives the list as given, and the view redraws only after the
                // notifyDataSetChanged that follows.
                this.mFragment.categoryAdapter.setItems(response.data.categoryInfoList);
                this.mFragment.categoryAdapter.notifyDataSetChanged();
            }
        } else {
            if (response != null) {
                Logger2.error("devuser", "发现页数据请求失败 onSuccess ： " + "(" +
                        response.rtn + ") " + response.msg);
            }
            this.mFragment.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        }
    }

    @Override
    public void onError(VolleyError error) {
        this.mFragment.exceptionLayout.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
        Logger2.error("devuser", "发现页数据请求失败 onFailed ： " + error.getMessage());
    }
}
