package com.alnolia.ttkk.mine.mycollection.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around one page of collected
 * movies. has_next_page is 1 when another page follows.
 */
public class MovieCollectWrapper {
    public int code;
    public String message;
    public Page data;

    public static class Page {
        public int current_page;
        public int has_next_page;
        public List<MovieCollectEntity> list;
    }
}
