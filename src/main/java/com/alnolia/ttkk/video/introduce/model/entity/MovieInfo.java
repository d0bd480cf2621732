/*
 * Public mutable fields that describe one movie: its ids, poster, text fields, lists of tags,
 * actors and directors, and integer flags. The class has no behaviour.
 */
package com.alnolia.ttkk.video.introduce.model.entity;

import java.util.List;

public class MovieInfo {
    public int movie_id;
    public int play_type;
    public String poster;
    public String title;
    public String intro;
    public String length;
    public String score;
    public int vod_site_num;
    public List<String> tags;
    public List<String> actors;
    public List<String> directors;
    public int have_trailer;
    public int have_zp;
    public String release_date;
}
