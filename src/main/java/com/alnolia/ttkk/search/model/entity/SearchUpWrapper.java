package com.alnolia.ttkk.search.model.entity;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around one page of
 * up users found for a keyword.
 */
public class SearchUpWrapper {
    public int code;
    public Page data;
    public String message;

    /**
     * has_next_page is 1 when another page follows.
     */
    public static class Page {
        public int current_page;
        public int has_next_page;
        public List<SearchAllResultUpEntity> list;
    }
}
