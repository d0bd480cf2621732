/*
 * RegisterPresenter2 calls the three event methods only between bindLogin and unbindLogin; it
 * never calls closeActivity.
 */
package com.alnolia.ttkk.mine.loginandregister.register.view;

import com.alnolia.ttkk.mine.minemvp.model.entity.User;

/**
 * A registration screen that logs in right after a successful registration, as the register
 * presenter reports that login.
 */
public interface LoginView {

    void closeActivity();

    /** The login has started. */
    void clearSubscriptions();

    void onLoginFailed(int errCode, String errorMessage);

    void onLoginSucceeded(User user);
}
