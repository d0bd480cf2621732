/*
 * Request bean for video/getVideoInfo, decoded as HttpGetGetVideoInfoResponse. HttpHelper sends
 * videoid, type and v under exactly these names.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoInfoResponse;

/**
 * 视频播放页的视频信息；v 为接口版本。
 */
@HttpReqParam(protocal = "video/getVideoInfo", responseType = HttpGetGetVideoInfoResponse.class)
public class HttpGetGetVideoInfoRequest {
    /**
     * HttpHelper finds this field only through getVideoid, which matches its lower-case name; a
     * null id is left out.
     */
    private String videoid;
    private int type;
    private int v;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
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
