/*
 * Event methods (progress, success, failure, logout, ban) are called by LoginPresenter, possibly
 * late, when events held during a pause are replayed on resume; the other methods are actions
 * started from the screen's controls. A banned account arrives as onUserLoginFailed with the
 * cancel code, followed by clearSession and then showAccountBanned.
 */
package com.alnolia.ttkk.mine.loginandregister.login.view;

import com.alnolia.ttkk.mine.minemvp.model.entity.User;

/**
 * The login screen, as LoginPresenter sees it, plus the actions its buttons start.
 */
public interface LoginView {

    /** Closes the login screen. */
    void clearSubscriptions();

    void finishActivity();

    void togglePasswordVisibility();

    void performLogin();

    void openRegister();

    void loginWithQq();

    void loginWithWechat();

    void loginWithWeibo();

    void onNoAction();

    void showLoginProgress();

    /**
     * @param failedCode server code, or -1 when the request failed, or -2 when the user cancelled
     */
    void onUserLoginFailed(int failedCode, String failedMsg);

    void onUserLoginSuccess(User user);

    void onUserLogout();

    void showAccountBanned();

    /** Drops the stored login, for an account that may no longer use it. */
    void clearSession();

    void finishAfterLogout();
}
