package com.alnolia.ttkk.home.ranking.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of series of the play-count ranking.
 */
public class PlayWrapper {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<PlayEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
