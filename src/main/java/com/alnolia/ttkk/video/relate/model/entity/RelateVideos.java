/*
 * One page of related videos with its page, size, total and next-page flag.
 */
package com.alnolia.ttkk.video.relate.model.entity;

import java.util.List;

public class RelateVideos {

    public int current_page;
    public int has_next_page;
    public int total;
    public int per_page;

    public List<RelateVideo> videos;
    
}
