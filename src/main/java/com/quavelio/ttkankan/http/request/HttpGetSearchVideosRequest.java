/*
 * A paged search request bean bound to search/searchVideos and answered with
 * HttpGetSearchVideosResponse; it carries only the search word, the page number and the count per
 * page.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetSearchVideosResponse;

/**
 * 搜索视频，按页请求；searchWord 由调用方编码。
 */
@HttpReqParam(protocal = "search/searchVideos", responseType = HttpGetSearchVideosResponse.class)
public class HttpGetSearchVideosRequest {
    /**
     * Stored as given: nothing in this bean encodes or trims it.
     */
    private String searchWord;
    /**
     * Like the other paged requests, ints that are never set stay 0.
     */
    private int pageNum;
    private int requestCnt;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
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
