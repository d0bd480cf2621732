/*
 * The parsed reply of the up/videos request. UpPresenter treats a non-zero code or a missing page
 * as a failure, and a null videos list as empty.
 */
package com.alnolia.ttkk.up.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around one page of a user's videos.
 */
public class UpVideoWrapper {
    public int code;
    public Page data;
    public String message;

    /**
     * has_next_page is 1 when another page follows; total counts all the user's videos.
     */
    public static class Page {
        public int current_page;
        public int has_next_page;
        public int total;
        public List<UpVideoEntity> videos;
    }
}
