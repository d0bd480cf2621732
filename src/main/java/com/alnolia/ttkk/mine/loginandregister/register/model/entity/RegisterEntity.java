/*
 * Plain data holder; RegisterPresenter reads uid, nickname and avatar only when code is success
 * and data is non-null.
 */
package com.alnolia.ttkk.mine.loginandregister.register.model.entity;

/**
 * Server reply to an email registration: a result code (200 is success), its message and the new
 * account.
 */
public class RegisterEntity {

    public int code;
    public String message;
    public Account data;

    public static class Account {
        public int uid;
        public String nickname;
        public String avatar;
    }
}
