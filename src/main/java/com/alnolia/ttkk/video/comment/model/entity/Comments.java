/*
 * Holds one page of comments with its Misc counters and merges another page before or after it,
 * adding the two counts. Both objects need non-null misc and weibo.
 */
package com.alnolia.ttkk.video.comment.model.entity;

import java.util.List;

public class Comments {

    public Misc misc;
    public List<Comment> weibo;

    public void addCommentsToStart(Comments comments) {
        weibo.addAll(0, comments.weibo);
        misc.count = misc.count + comments.misc.count;
        // Only the prepend takes over the other page's last_pubtime; addCommentsToEnd keeps the
        // current one.
        misc.last_pubtime = comments.misc.last_pubtime;
    }

    public void addCommentsToEnd(Comments comments) {
        weibo.addAll(comments.weibo);
        misc.count = misc.count + comments.misc.count;
    }
}
