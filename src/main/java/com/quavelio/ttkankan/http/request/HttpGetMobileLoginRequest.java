/*
 * A plain request bean for the phone login: the annotation ties it to the user/mobileLogin path
 * and to HttpGetMobileLoginResponse, and LoginApi.loginWithPassword fills all three fields before
 * sending it.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetMobileLoginResponse;

/**
 * Logs in with a phone number and the SMS code sent to it.
 */
@HttpReqParam(protocal = "user/mobileLogin", responseType = HttpGetMobileLoginResponse.class)
public class HttpGetMobileLoginRequest {
    /**
     * The phone number exactly as the caller passed it; no country prefix is added on this path.
     */
    private String mobile;
    private String verifyCode;
    /**
     * LoginApi copies this from the value stored by init, not from the caller.
     */
    private int validDays;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }
}
