/*
 * Request bean for user/getLoginVerify, decoded as HttpGetGetLoginVerifyResponse. HttpHelper sends
 * mobile and type under these names.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetLoginVerifyResponse;

/**
 * Asks the server to send an SMS verification code to a phone number.
 */
@HttpReqParam(protocal = "user/getLoginVerify", responseType = HttpGetGetLoginVerifyResponse.class)
public class HttpGetGetLoginVerifyRequest {
    /**
     * A null mobile is left out of the parameters.
     */
    private String mobile;
    /**
     * Always sent, as "0" when never set.
     */
    private int type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
