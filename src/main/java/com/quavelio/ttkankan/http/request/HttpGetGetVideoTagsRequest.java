/*
 * Request bean for one page of a video's tags, sent to video/getVideoTags and decoded as
 * HttpGetGetVideoTagsResponse.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoTagsResponse;

/**
 * 视频播放页的标签，按页请求。
 */
@HttpReqParam(protocal = "video/getVideoTags", responseType = HttpGetGetVideoTagsResponse.class)
public class HttpGetGetVideoTagsRequest {
    /**
     * Sent under the name videoID, exactly as the field is spelled; a null id is left out.
     */
    private String videoID;
    /**
     * pageNum and requestCnt are always sent, as "0" when never set.
     */
    private int pageNum;
    private int requestCnt;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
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
