/*
 * Single-video reply; it counts as empty when data or its videoInfo is null, and nothing deeper is
 * checked.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.VideoInfo;

public class HttpGetGetVideoInfoResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.videoInfo == null;
	}

	public class Data {
		public VideoInfo videoInfo;
	}
}
