/*
 * Plain holder of one topic's id, title, description, poster and its VideoInfo2 array.
 */
package com.alnolia.phone.data;

/**
 * One topic page: its title, text, poster and the videos it gathers.
 */
public class TopicDetail {

    public String id;

    public String title;

    public String description;

    public String poster;

    public VideoInfo2[] videos;

}
