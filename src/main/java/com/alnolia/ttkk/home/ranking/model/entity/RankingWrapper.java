package com.alnolia.ttkk.home.ranking.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of short videos of the popularity ranking.
 */
public class RankingWrapper {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<RankingEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
