/*
 * Reply with no data payload, so isDataEmpty always returns false.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetGetLoginVerifyResponse extends BaseHttpResponse {
    @Override
    public boolean isDataEmpty() {
        return false;
    }
}
