/*
 * A paged request bean bound to user/getPraiseVideos, answered with HttpGetPraiseVideosResponse;
 * the caller sets the type, the page and the count per page before it is sent.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetPraiseVideosResponse;

/**
 * 用户点赞（或配标签）的视频列表，按页请求。
 */
@HttpReqParam(protocal = "user/getPraiseVideos", responseType = HttpGetPraiseVideosResponse.class)
public class HttpGetPraiseVideosRequest {
    private int type;
    /**
     * Page and page size are separate values, and both read 0 when they are never set.
     */
    private int pageNum;
    private int requestCnt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getRequestCnt() {
        return requestCnt;
    }

    public void setRequestCnt(int requestCnt) {
        this.requestCnt = requestCnt;
    }
}
