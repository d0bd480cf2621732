/*
 * GET request with no fields for client/updateVersion; only the annotation supplies the path and
 * HttpGetUpdateVersionResponse as the response type.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;

@HttpReqParam(protocal = "client/updateVersion", responseType = HttpGetUpdateVersionResponse.class)
public class HttpGetUpdateVersionRequest {
    //has no parameters now
}
