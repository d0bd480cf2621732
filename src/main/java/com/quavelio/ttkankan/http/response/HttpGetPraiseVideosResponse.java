/*
 * Praised-video page reply; isDataEmpty is true when data or videoInfoList is null or the list
 * holds no entries, and the isEnd int is not examined.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

public class HttpGetPraiseVideosResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null || data.videoInfoList == null || data.videoInfoList.size() == 0;
    }

    public class Data {
        public ArrayList<VideoInfo> videoInfoList;
        public int isEnd;
    }
}
