/*
 * Hot video list reply; it is empty when data is null, videoInfoList is null or the list has size
 * 0, and isEnd plays no part.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

public class HttpGetListHotVideosResponse extends BaseHttpResponse {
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
