package com.alnolia.ttkk.home.library.model.entity;

import java.util.List;

/**
 * Reply envelope of one page of library movies.
 */
public class LibraryMoviesWrapper {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<LibraryEntity> list;
        /** 1 when more pages follow. */
        public int has_next_page;
    }
}
