/*
 * An envelope that pairs a status code and message with a FocusRecommendVideo page.
 */
package com.alnolia.ttkk.focus.model.entity;

public class FocusRecommendVideoData {
    public int code;
    public FocusRecommendVideo data;
    public String message;
}
