/*
 * Per-page counters that Comments adds together when pages are merged.
 */
package com.alnolia.ttkk.video.comment.model.entity;

public class Misc {

    /**
     * 动态评论数量
     */
    public int count;
    /**
     * 用来标识最后一条评论的发表时间(时间戳)
     */
    public int last_pubtime;
}
