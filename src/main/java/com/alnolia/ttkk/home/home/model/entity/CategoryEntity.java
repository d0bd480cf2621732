/*
 * Holds one video of a category page. Every field starts as 0 or an empty string, so a field the
 * parser leaves unset reads as that default and not as null; the getters and setters only read and
 * write the fields.
 */
package com.alnolia.ttkk.home.home.model.entity;

/**
 * One short video in a category list.
 */
public class CategoryEntity {

    private int video_id = 0;
    private String video_name = "";
    private String poster = "";
    private String up_user = "";
    /**
     * Play count as a number, while play_length is kept as the text received rather than as a
     * count of seconds.
     */
    private int play_times = 0;
    private String play_length = "";

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUp_user() {
        return up_user;
    }

    public void setUp_user(String up_user) {
        this.up_user = up_user;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public String getPlay_length() {
        return play_length;
    }

    public void setPlay_length(String play_length) {
        this.play_length = play_length;
    }
}
