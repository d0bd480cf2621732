/*
 * Related video list reply with no isEnd field; empty means null data, a null videoInfoList or a
 * list of size 0.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.VideoInfo;

import java.util.ArrayList;

public class HttpGetListRelativeVideosResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.videoInfoList == null || data.videoInfoList.size() == 0;
	}

	public class Data {
		public ArrayList<VideoInfo> videoInfoList;
	}
}
