/*
 * GET request with no fields for user/getPraisedNum; the annotation alone gives the path and
 * HttpGetPraisedNumResponse as the response type.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetPraisedNumResponse;

@HttpReqParam(protocal = "user/getPraisedNum", responseType = HttpGetPraisedNumResponse.class)
public class HttpGetPraisedNumRequest {
    //has no parameters now
}
