package com.alnolia.ttkk.video.relate.model.entity;

import java.util.List;

public class Photo {

    public List<String> content;

    public int has_next_page;
    public int total;
    public int per_page;
    public int current_page;
    public String url_prefix;

    /**
     * Joins url_prefix with the entry at position; returns null when content is null or position
     * is out of range.
     */
    public String getRealPhoto(int position) {
        if (content != null && position >= 0 && position < content.size()) {
            return url_prefix + content.get(position);
        }
        return null;
    }

}
