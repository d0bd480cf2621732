/*
 * Plain holder of account and session fields, all public and mutable, with no logic or checks.
 */
package com.alnolia.ttkk.mine.minemvp.model.entity;

public class User {
    public String loginKey;
    public String nickName;
    public String avatar;
    public String username;
    public String password;
    public String password_check;
    public String jumpKey;
    public String sessionId;
    public String id;
}
