/*
 * Holds one page of a tag's video listing, with paging counters and the tag name.
 */
package com.alnolia.ttkk.tags.model.entity;

import java.util.List;

public class TagEntity {
    public int current_page;
    public int has_next_page;
    public int per_page;
    public int total;
    public String tag_name;
    public List<TagVideo> videos;
}
