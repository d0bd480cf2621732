/*
 * Logout reply with no payload; isDataEmpty always returns false.
 */
package com.quavelio.ttkankan.http.response;

public class HttpGetLogoutResponse extends BaseHttpResponse {
    @Override
    public boolean isDataEmpty() {
        return false;
    }
}
