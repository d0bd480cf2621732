/*
 * Tag creation reply; it is empty unless data holds a tagID that is non-null with length above 0.
 */
package com.quavelio.ttkankan.http.response;

public class HttpPostAddVideoTagResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.tagID == null || data.tagID.length() == 0;
	}

	public class Data {
		public String tagID;
	}
}
