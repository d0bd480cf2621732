/*
 * Plain data holder with three public fields and no logic, so callers check code before relying on
 * data.
 */
package com.alnolia.ttkk.mine.loginandregister.login.model.entity;

import com.alnolia.ttkk.mine.minemvp.model.entity.User;

/**
 * Server reply to a login: a result code (200 is success), its message and the signed-in user.
 */
public class LoginEntity {

    public int code;
    public String message;
    public User data;
}
