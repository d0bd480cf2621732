package com.alnolia.ttkk.mine.loginandregister.register.view;

import com.alnolia.ttkk.mine.minemvp.model.entity.User;

/**
 * The email registration screen, as RegisterPresenter reports to it: captcha, registration and the
 * login that follows it.
 */
public interface RegisterCallback {

    /**
     * A captcha arrived; imageDataBytes is its image file.
     */
    void onCaptchaReceived(String captchaKey, String captchaId, byte[] imageDataBytes);

    /**
     * uid, nickName and avatarUrl describe the newly registered account.
     */
    void onRegisterSuccess(int uid, String nickName, String avatarUrl);

    /**
     * @param error server code, or -1 when the request got no reply
     */
    void onRegisterError(int error);

    /**
     * Unlike onRegisterError, a failed login carries both a code and a message.
     */
    void onLoginError(int code, String message);

    void showLoggingIn();

    void onLoginSuccess(User user);

    /** A registration request has ended, whatever its outcome. */
    void onDone();
}
