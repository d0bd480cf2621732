/*
 * GET request with no parameters for search/getRecommendWords, declaring
 * HttpGetGetRecommendWordsResponse as its response type.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetRecommendWordsResponse;

@HttpReqParam(protocal = "search/getRecommendWords", responseType = HttpGetGetRecommendWordsResponse.class)
public class HttpGetGetRecommendWordsRequest {

}
