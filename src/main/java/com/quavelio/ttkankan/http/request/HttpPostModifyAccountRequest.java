/*
 * A POST request bean for user/modifyAccount. LoginApi.modifyUserInfo fills both fields and, once
 * the server accepts them, copies them into the local profile.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostModifyAccountResponse;

/**
 * Changes the logged-in user's gender (1 male, 2 female) and birthday (yyyy-M-d).
 */
@HttpReqParam(protocal = "user/modifyAccount", method = HttpReqParam.HttpReqMethod.HTTP_POST, responseType = HttpPostModifyAccountResponse.class)
public class HttpPostModifyAccountRequest {
    /**
     * Stored as an int, which UserInfo2.getInt later returns unchanged.
     */
    private int sex;
    private String birthday;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
