/*
 * Reply giving one video's ID, name and play URL; empty only when data itself is null.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetVideoResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null;
	}

	public class Data {
		public String videoID;
		public String videoName;
		public String videoPlayUrl;
	}
}
