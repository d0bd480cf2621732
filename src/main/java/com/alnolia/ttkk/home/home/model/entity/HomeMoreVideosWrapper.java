package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of a home block's videos ("more" list).
 */
public class HomeMoreVideosWrapper {
    public int code;
    public String message;
    public HomeMoreVideosData data;

    public static class HomeMoreVideosData {
        public String title;
        public List<HomeColumnContentEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
