/*
 * Public fields filled from the home reply; the nested HomePageData holds the banners, the
 * entrances, the first page of columns and the next-page flag.
 */
package com.alnolia.ttkk.home.home.model.entity;

import java.util.List;

/**
 * Reply envelope of the home page: banners, entrances and the first page of columns.
 */
public class HomePageWrapper {
    public int code;
    public String message;
    public HomePageData data;

    public static class HomePageData {
        public List<CycleEntity> cycles;
        public List<EntranceEntity> entrances;
        public List<HomeColumnEntity> columns;
        /** 1 when more column pages follow. */
        public int has_next_page;
    }
}
