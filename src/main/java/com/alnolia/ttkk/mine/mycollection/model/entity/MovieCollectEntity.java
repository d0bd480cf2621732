/*
 * One collected movie as the list shows it, filled either by MovieCollectPresenter from local
 * records or by Gson from a server page.
 */
package com.alnolia.ttkk.mine.mycollection.model.entity;

/**
 * A collected movie.
 */
public class MovieCollectEntity {
    private int id;
    private String title;
    private String poster;
    private String time_length;

    public MovieCollectEntity() {
    }

    /**
     * time_length is already display text, such as "1:02:05", or "" when the length is unknown.
     */
    public MovieCollectEntity(int id, String title, String poster, String time_length) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.time_length = time_length;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getTimeLength() {
        return time_length;
    }
}
