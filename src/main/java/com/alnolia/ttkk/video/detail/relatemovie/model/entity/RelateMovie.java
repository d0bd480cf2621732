/*
 * Holds one related movie's id, title, poster, score text and its lists of actors, tags and
 * directors.
 */
package com.alnolia.ttkk.video.detail.relatemovie.model.entity;

import java.util.List;

/**
 * 相关电影item
 */
public class RelateMovie {
    public int movie_id;
    public String title;
    public String poster;
    public String score;
    public List<String> actors;
    public List<String> tags;
    public List<String> directors;
}
