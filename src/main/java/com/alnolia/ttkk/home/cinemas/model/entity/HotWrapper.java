package com.alnolia.ttkk.home.cinemas.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of movies in cinemas now.
 */
public class HotWrapper {
    public int code;
    public String message;
    public HotData data;

    public static class HotData {
        public List<HotEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
