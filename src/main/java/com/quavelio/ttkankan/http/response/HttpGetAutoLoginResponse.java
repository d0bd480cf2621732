/*
 * Auto-login reply whose Data carries user info and session strings; isDataEmpty flags only
 * missing data or userInfo, not missing session values.
 */
package com.quavelio.ttkankan.http.response;

import com.quavelio.ttkankan.player.data.UserInfo;

public class HttpGetAutoLoginResponse extends BaseHttpResponse {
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
	}
}
