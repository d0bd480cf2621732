/*
 * Related-words reply that uses a recommendWords field; it is empty when data or that string is
 * null or has length 0.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetGetRelatedWordsResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null || data.recommendWords == null || data.recommendWords.length() == 0;
    }

    public class Data {
        public String recommendWords;
    }
}
