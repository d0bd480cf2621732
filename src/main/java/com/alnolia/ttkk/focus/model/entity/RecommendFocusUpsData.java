/*
 * An envelope that pairs a status code and message with a RecommendFocusUPs page.
 */
package com.alnolia.ttkk.focus.model.entity;

public class RecommendFocusUpsData {
    public int code;
    public RecommendFocusUPs data;
    public String message;
}
