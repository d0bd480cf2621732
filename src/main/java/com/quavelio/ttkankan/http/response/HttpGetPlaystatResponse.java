/*
 * Play-count reply; empty only when data is null, so a playCnt of 0 still counts as data.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetPlaystatResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null;
	}

	public class Data {
		public int playCnt;
	}
}
