/*
 * Receives the result of a tag praise request; success and error are only logged, and onFinished
 * redraws the fragment's adapter.
 */
package com.quavelio.ttkankan.home.detail;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.ttkankan.http.response.HttpPostDoTagPraiseResponse;
import com.quavelio.ttkankan.support.TagService;

class TagPraiseCallback2 implements TagService.TagPraiseListener {

    final HomeVideoFragment fragment;

    TagPraiseCallback2(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpPostDoTagPraiseResponse response, int isPraised) {

        // A null response is tolerated and simply not logged.
        if (response != null) {
            Logger2.log("AddTag", response.rtn + response.msg + "--------------点赞标签");
        }
    }

    @Override
    public void onError(VolleyError error, int isPraised) {
        Logger2.log("AddTag", "点赞标签失败");
    }

    @Override
    public void onFinished() {
        // Counts are changed by the fragment's VideoTagItem handler, not here.
        this.fragment.adapter.notifyDataSetChanged();
    }

}
