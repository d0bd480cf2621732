/*
 * Response envelope that pairs a status code and message with a MovieVote payload.
 */
package com.alnolia.ttkk.video.vote.model.entity;

public class MovieVoteWrapper {

    public int code;
    public String message;
    public MovieVote data;
}
