/*
 * Request bean for one page of home/listTopVideos, decoded as HttpGetListTopVideosResponse.
 * HttpHelper sends pageNum, requestCnt and tagNum under those names.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetListTopVideosResponse;

/**
 * 首页置顶视频，按页请求，每个视频带 tagNum 个标签。
 */
@HttpReqParam(protocal = "home/listTopVideos", responseType = HttpGetListTopVideosResponse.class)
public class HttpGetListTopVideosRequest {
    private int pageNum;
    private int requestCnt;
    /**
     * Like the other ints it is always sent, so a caller that never sets it asks for "0" tags per
     * video.
     */
    private int tagNum;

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

    public int getTagNum() {
        return tagNum;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }
}
