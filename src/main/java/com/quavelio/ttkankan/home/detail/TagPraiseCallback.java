/*
 * Receives the outcome of one praise toggle for a single tag, whose content it keeps for the log
 * text. It only logs the outcome, and on a network error it also shows a toast message; no view or
 * adapter state changes here. oldStatus is passed in by the tag service along with each result,
 * and each branch picks its log wording from that value.
 */
package com.quavelio.ttkankan.home.detail;

import com.android.volley.VolleyError;
import com.quavelio.common.log.Logger2;
import com.quavelio.common.view.Toaster;
import com.quavelio.ttkankan.http.response.HttpPostDoTagPraiseResponse;
import com.quavelio.ttkankan.player.data.TagInfo;
import com.quavelio.ttkankan.support.TagService;

class TagPraiseCallback implements TagService.TagPraiseListener {

    final VideoTagFragment fragment;
    final TagInfo tag;

    TagPraiseCallback(VideoTagFragment fragment, TagInfo tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess(HttpPostDoTagPraiseResponse response, int oldStatus) {
        // An rtn of 0 means the server accepted the toggle. In the other branch, the server's msg
        // is appended so the reason appears in the log.
        if (response.rtn == 0) {
            // In onSuccess, an oldStatus of 0 is logged as a cancelled praise, and any other value
            // is logged as a praise.
            if (oldStatus == 0) {
                Logger2.info("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 取消点赞成功！");
            } else {
                Logger2.info("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 点赞成功！");
            }
        } else {
            if (oldStatus == 0) {
                Logger2.info("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 取消点赞失败！"  + response.msg);
            } else {
                Logger2.info("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 点赞失败！" + response.msg);
            }
        }
    }

    @Override
    public void onError(VolleyError error, int oldStatus) {
        // The toast runs for every network error, before the status-specific log line.
        Toaster.logMessage("请求失败：" + error.getMessage());
        if (oldStatus == 1) {
            Logger2.error("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 取消点赞shibai！" + error.getMessage());
        } else {
            Logger2.error("", "===标签:" + TagPraiseCallback.this.tag.getTagContent() + " 点赞shibai！");
        }
    }

    /**
     * There is nothing to do when the request ends, because onSuccess and onError already did all
     * the work.
     */
    @Override
    public void onFinished() {

    }
}
