/*
 * Reply with recommended words held in one String; null data, a null string or length 0 all count
 * as empty.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetGetRecommendWordsResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null || data.recommendWords == null || data.recommendWords.length() == 0;
    }

    public class Data {
        public String recommendWords;
    }
}
