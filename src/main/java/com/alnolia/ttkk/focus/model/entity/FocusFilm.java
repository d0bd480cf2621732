/*
 * One page of followed films, with paging counters and a next-page flag.
 */
package com.alnolia.ttkk.focus.model.entity;

/**
 * 关注的电影
 */
public class FocusFilm {

    public int current_page;
    public int has_next_page;
    public FocusFilms[] movie;
    public int per_page;
    public int total;
}
