/*
 * Request bean for one page of a category's videos, sent to video/getCategoryVideos and decoded as
 * HttpGetGetCategoryVideosResponse. HttpHelper sends each field under its own name, read through
 * its getter, so renaming a field or its getter changes or drops the parameter.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetCategoryVideosResponse;

/**
 * 分类视频，按页请求；筛选值为空时保持 null 并以 "null" 发送。
 */
@HttpReqParam(protocal = "video/getCategoryVideos", responseType = HttpGetGetCategoryVideosResponse.class)
public class HttpGetGetCategoryVideosRequest {
    /**
     * v, type, pageNum and requestCnt are ints, so they are always sent; an unset one goes out as
     * "0".
     */
    private int v;
    private int type;
    private int pageNum;
    private int requestCnt;
    /**
     * The four String filters start as null. HttpHelper's readParams leaves out every null value,
     * so an unset filter is not sent at all.
     */
    private String orderType;
    private String areaType;
    private String styleType;
    private String yearType;

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getYearType() {
        return yearType;
    }

    public void setYearType(String yearType) {
        this.yearType = yearType;
    }
}
