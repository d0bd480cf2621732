/*
 * A bare envelope that holds only a status code and a message.
 */
package com.alnolia.ttkk.focus.model.entity;

public class FocusMovie {
    public int code;
    public String message;
}
