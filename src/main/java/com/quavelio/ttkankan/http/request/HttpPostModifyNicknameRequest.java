/*
 * A second POST bean for user/modifyAccount that carries only the nickname; LoginApi.verifyCode
 * sends it and reads the same HttpPostModifyAccountResponse as the gender and birthday change.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostModifyAccountResponse;

/**
 * Changes the logged-in user's nickname.
 */
@HttpReqParam(protocal = "user/modifyAccount", method = HttpReqParam.HttpReqMethod.HTTP_POST, responseType = HttpPostModifyAccountResponse.class)
public class HttpPostModifyNicknameRequest {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
