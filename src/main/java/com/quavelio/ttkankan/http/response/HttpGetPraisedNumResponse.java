/*
 * Praise counts reply; only a null data counts as empty, so all three counts at 0 still count as
 * data.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetPraisedNumResponse extends BaseHttpResponse {
    public Data data;

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    public class Data {
        public int totalPraiseNum;
        public int todayPraisedNum;
        public int totalPraisedNum;
    }
}
