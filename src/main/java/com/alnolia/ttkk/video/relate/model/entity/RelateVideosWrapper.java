/*
 * Pairs a code and message with a RelateVideos page as data.
 */
package com.alnolia.ttkk.video.relate.model.entity;

public class RelateVideosWrapper {

    public int code;
    public String message;
    public RelateVideos data;

}
