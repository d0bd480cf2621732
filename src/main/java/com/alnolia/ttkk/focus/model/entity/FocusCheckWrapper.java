/*
 * An envelope that pairs a status code and message with a FocusCheck payload.
 */
package com.alnolia.ttkk.focus.model.entity;

public class FocusCheckWrapper {
    public int code;
    public FocusCheck data;
    public String message;
}
