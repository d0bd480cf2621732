/*
 * Mobile login reply whose Data adds isIntegrated to the session strings; emptiness depends only
 * on data and userInfo being non-null.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.UserInfo;

public class HttpGetMobileLoginResponse extends BaseHttpResponse {
	public Data data;

	@Override
	public boolean isDataEmpty() {
		return data == null || data.userInfo == null;
	}

	public class Data {
		public UserInfo userInfo;
		public String sessionID;
        public String sessionToken;
        public String firstLogin;
        public String isIntegrated;
	}
}
