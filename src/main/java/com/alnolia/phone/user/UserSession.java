/*
 * Plain holder of the three cookie values; the public fields are set directly or through the
 * three-argument constructor.
 */
package com.alnolia.phone.user;

/**
 * Signed-in user's session: the values sent as the userid, sessionid and jumpkey cookies.
 */
public class UserSession {

    public String userId;

    public String sessionId;

    public String jumpKey;

    public UserSession() {
    }

    public UserSession(String userId, String sessionId, String jumpKey) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.jumpKey = jumpKey;
    }
}
