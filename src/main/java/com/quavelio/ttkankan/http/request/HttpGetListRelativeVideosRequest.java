/*
 * Request bean for video/listRelativeVideos, decoded as HttpGetListRelativeVideosResponse.
 * HttpHelper sends videoID, type and v under these field names.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;

/**
 * 视频播放页的相关视频；v 为接口版本。
 */
@HttpReqParam(protocal = "video/listRelativeVideos", responseType = HttpGetListRelativeVideosResponse.class)
public class HttpGetListRelativeVideosRequest {
    /**
     * Spelled videoID, unlike the videoid of the video info bean, so the two calls send
     * differently cased parameter names. A null id is left out.
     */
    private String videoID;
    private int type;
    private int v;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
