/*
 * Signs the test user in through LoginManager with a fixed account and password, and waits until
 * LoginManager reports signed in, so tests can start screens that need a session.
 */
package com.alnolia.ttkk.mine.loginandregister;

import testsupport.Screens;

/** Signs a user of the stand-in server's data in through LoginManager, as the login screen does. */
public final class SignIn {

    private SignIn() {
    }

    /** Kiki (user 1001), who has collections and fans. */
    public static void kiki() {
        LoginManager.getInstance().login("13800000001", "secret12");
        Screens.waitFor("the sign-in", () -> LoginManager.getInstance().isLoggedIn());
    }
}
