package com.alnolia.ttkk.home.home.model.entity;

import com.alnolia.ttkk.home.playlist.model.entity.PlayListEntity;

import java.util.List;

/**
 * Reply envelope of one page of a home block's movies ("more" list).
 */
public class HomeMoreMoviesWrapper {
    public int code;
    public String message;
    public HomeMoreMoviesData data;

    public static class HomeMoreMoviesData {
        public String title;
        public List<PlayListEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
