/*
 * An envelope with a status code, a message, and the user's fans_num and idol_num counts.
 */
package com.alnolia.ttkk.focus.model.entity;

/**
 * 关注的UP返回信息
 */
public class FocusUP {
    public int code;
    public FocusUser data;
    public String message;

    public class FocusUser {
        public int fans_num;
        public int idol_num;
    }
}
