/*
 * Request bean for user/autoLogin, with the reply decoded as HttpGetAutoLoginResponse. HttpHelper
 * sends loginUserID, loginSessionID and validDays under exactly these names, read through the
 * getters below.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetAutoLoginResponse;

/**
 * Resumes a login with the user id and session id kept from an earlier login.
 */
@HttpReqParam(protocal = "user/autoLogin", responseType = HttpGetAutoLoginResponse.class)
public class HttpGetAutoLoginRequest {
    private int loginUserID;
    /**
     * A null session id is left out of the parameters.
     */
    private String loginSessionID;
    /**
     * The int fields are always sent, as "0" when never set.
     */
    private int validDays;

    public int getLoginUserID() {
        return loginUserID;
    }

    public void setLoginUserID(int loginUserID) {
        this.loginUserID = loginUserID;
    }

    public String getLoginSessionID() {
        return loginSessionID;
    }

    public void setLoginSessionID(String loginSessionID) {
        this.loginSessionID = loginSessionID;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }
}
