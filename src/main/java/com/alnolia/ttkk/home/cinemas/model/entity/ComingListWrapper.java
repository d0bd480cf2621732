package com.alnolia.ttkk.home.cinemas.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of coming movies, grouped by release date.
 */
public class ComingListWrapper {
    public int code;
    public String message;
    public ComingListData data;

    public static class ComingListData {
        public List<ComingWrapper> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
