/*
 * Holds the reply to a vote: a status code plus a nested Vote with its result and flag.
 */
package com.alnolia.ttkk.video.comment.model.entity;

public class CommentVote {

    public int status;
    public Vote data;

    public class Vote {
        public int result;
        public boolean vote;
    }
}
