package com.alnolia.ttkk.mine.loginandregister.login.model.entity;

/**
 * Process-wide flag telling whether a login has succeeded since start or since the last logout.
 */
public class LoginStatus {

    private static final LoginStatus INSTANCE = new LoginStatus();

    private volatile boolean login;

    private LoginStatus() {
    }

    public static LoginStatus getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
