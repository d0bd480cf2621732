/*
 * GET request with no fields for user/loginStat, whose reply type is just the base
 * BaseHttpResponse.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.BaseHttpResponse;

@HttpReqParam(protocal = "user/loginStat", responseType = BaseHttpResponse.class)
public class HttpLoginStatRequest {
	//has no parameters now
}
