/*
 * Request bean for video/getVideoCategory, decoded as HttpGetGetVideoCategoryResponse. HttpHelper
 * always sends its single v parameter, as "0" if never set.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetVideoCategoryResponse;

/**
 * 视频分类列表；v 为接口版本。
 */
@HttpReqParam(protocal = "video/getVideoCategory", responseType = HttpGetGetVideoCategoryResponse.class)
public class HttpGetGetVideoCategoryRequest {
    private int v;

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }
}
