package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetLogoutResponse;

/**
 * Ends the current session; the user id and session id travel in the common parameters.
 */
@HttpReqParam(protocal = "user/logout", responseType = HttpGetLogoutResponse.class)
public class HttpGetLogoutRequest {
}
