/*
 * Pairs a status code with the Comments page it carries.
 */
package com.alnolia.ttkk.video.comment.model.entity;

public class CommentsWrapper {

    /**
     * 评论包
     */
    public Comments data;

    public int status;
}
