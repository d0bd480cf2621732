/*
 * Gson target for replies that carry one page of a list; public fields named as in the JSON let
 * Gson fill them by name, and a field absent from the reply stays null or 0.
 */
package com.alnolia.ttkk.utils.networkutils;

import java.util.List;

/**
 * Reply envelope: status code (0 is success) and message around one page of a list. Gson needs
 * the item type, so each reply has a subclass that names it.
 */
public class PageWrapper<T> {
    public int code;
    public String message;
    public Page<T> data;

    /**
     * has_next_page is 1 when another page follows.
     */
    public static class Page<T> {
        public int current_page;
        public int has_next_page;
        /**
         * Null when the reply has no list.
         */
        public List<T> list;
    }
}
