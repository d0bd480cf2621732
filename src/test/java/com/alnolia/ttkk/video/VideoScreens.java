/*
 * Shares state setup among the video screen tests. The signed-in user is set and cleared through
 * LoginManager's singleton. A direct GET to the app server lets a test check that a change was
 * stored, not only drawn. Tests that sign in call signOut after each run so the user does not
 * carry into the next test.
 */
package com.alnolia.ttkk.video;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the video screens' tests share: who is signed in, and what the app server answers. */
public final class VideoScreens {

    /**
     * No instances, only static helpers.
     */
    private VideoScreens() {
    }

    /** Signs a user in as the login flow leaves it: stored by LoginManager. */
    public static User signIn(String id, String nickName) {
        // Only id and nickName are set, and the other User fields keep their defaults.
        User user = new User();
        user.id = id;
        user.nickName = nickName;
        LoginManager.getInstance().saveUser(user);
        return user;
    }

    public static void signOut() {
        // Clears the user through the same saveUser call that signIn uses to store one.
        LoginManager.getInstance().saveUser(null);
    }

    /** What the app server answers to a GET (through the stand-in, as the app reaches it). */
    public static String server(String pathAndQuery) {
        try {
            // The base URL already ends with a slash, so callers pass the path and query without a
            // leading one.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.site.example/" + pathAndQuery).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any I/O failure, including an HTTP error status from getInputStream, becomes an
            // AssertionError, so a call inside a wait fails the test.
            throw new AssertionError(e);
        }
    }
}
