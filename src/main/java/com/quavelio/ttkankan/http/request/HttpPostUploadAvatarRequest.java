/*
 * A POST bean for user/uploadAvatar that holds the whole image as one Base64 string;
 * LoginApi.uploadAvatar encodes the image without line breaks before setting it.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpPostUploadAvatarResponse;

/**
 * Uploads a new head image: a JPEG, Base64 encoded.
 */
@HttpReqParam(protocal = "user/uploadAvatar", method = HttpReqParam.HttpReqMethod.HTTP_POST, responseType = HttpPostUploadAvatarResponse.class)
public class HttpPostUploadAvatarRequest {
    /**
     * The full image sits in memory as text, about a third larger than its bytes.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
