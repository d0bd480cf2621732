/*
 * One shared instance, created when the class loads; the private constructor keeps other code from
 * making more, and setLogin returns at once.
 */
package com.alnolia.ttkk.mine.loginandregister.login.model.entity;

/**
 * Login flag that the login screen sets on success. Nothing in the app reads it (LoginManager
 * tells whether a user is signed in), so it keeps no state.
 */
public class LoginStatus {

    private static final LoginStatus INSTANCE = new LoginStatus();

    private LoginStatus() {
    }

    public static LoginStatus getInstance() {
        return INSTANCE;
    }

    public void setLogin(boolean login) {
    }
}
