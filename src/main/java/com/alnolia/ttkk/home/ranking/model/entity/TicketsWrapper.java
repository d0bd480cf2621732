package com.alnolia.ttkk.home.ranking.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of movies of the box-office ranking.
 */
public class TicketsWrapper {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<TicketsEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
