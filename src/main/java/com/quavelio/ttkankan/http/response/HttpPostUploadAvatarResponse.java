/*
 * Reply to the head image upload; isDataEmpty treats it as empty unless both data and imgURL are
 * present.
 */
package com.quavelio.ttkankan.http.response;

public class HttpPostUploadAvatarResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.imgURL == null;
	}

	public class Data {
		/** Address of the stored head image. */
		public String imgURL;
	}
}
