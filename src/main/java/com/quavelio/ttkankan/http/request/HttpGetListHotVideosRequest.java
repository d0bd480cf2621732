/*
 * Request bean for one page of home/listHotVideos, decoded as HttpGetListHotVideosResponse.
 * HttpHelper always sends both pageNum and requestCnt, each as "0" if never set.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetListHotVideosResponse;

/**
 * 首页热门视频，按页请求。
 */
@HttpReqParam(protocal = "home/listHotVideos", responseType = HttpGetListHotVideosResponse.class)
public class HttpGetListHotVideosRequest {
    private int pageNum;
    private int requestCnt;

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
