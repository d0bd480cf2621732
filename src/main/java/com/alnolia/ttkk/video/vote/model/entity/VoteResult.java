/*
 * Response envelope for a vote submission: status code, message and boolean data.
 */
package com.alnolia.ttkk.video.vote.model.entity;

public class VoteResult {

    public int code;
    public String message;
    public boolean data;
}
