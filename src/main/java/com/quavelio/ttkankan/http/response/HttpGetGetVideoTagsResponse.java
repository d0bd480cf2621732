/*
 * Tag list reply with an int isEnd; isDataEmpty looks only at the list, true for null data, a null
 * list or zero tags.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.TagInfo;

import java.util.ArrayList;

public class HttpGetGetVideoTagsResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.tagInfoList == null || data.tagInfoList.size() == 0;
	}

	public class Data {
		public ArrayList<TagInfo> tagInfoList;
		public int isEnd;
	}
}
