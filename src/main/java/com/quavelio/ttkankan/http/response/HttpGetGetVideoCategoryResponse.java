/*
 * Reply listing video categories; isDataEmpty returns true for null data, a null categoryInfoList,
 * or a list whose size is 0.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.bean.VideoCategoryInfo;

import java.util.ArrayList;

public class HttpGetGetVideoCategoryResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null || data.categoryInfoList == null || data.categoryInfoList.size() == 0;
    }

    public class Data {
        public ArrayList<VideoCategoryInfo> categoryInfoList;
    }

}
