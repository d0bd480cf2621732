package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of home columns.
 */
public class HomeColumnsWrapper {
    public int code;
    public String message;
    public HomeColumnsData data;

    public static class HomeColumnsData {
        public List<HomeColumnEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
