/*
 * An account login request bean for user/login. LoginApi.login fills it and reads the reply as
 * HttpGetMobileLoginResponse, the same type the phone login uses, so both paths read the same user
 * and session fields from their replies.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetMobileLoginResponse;

/**
 * Logs in with an account (name or user id) and the MD5 of its password; the reply has the same
 * shape as a phone login.
 */
@HttpReqParam(protocal = "user/login", responseType = HttpGetMobileLoginResponse.class)
public class HttpGetUserLoginRequest {
    private String userName;
    /**
     * LoginApi puts the MD5 here, not the plain password; it hashes the text unless the caller
     * marks it as already encrypted.
     */
    private String password;
    /**
     * LoginApi passes an empty string rather than null when there is no earlier token.
     */
    private String sessionToken;
    private int validDays;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }
}
