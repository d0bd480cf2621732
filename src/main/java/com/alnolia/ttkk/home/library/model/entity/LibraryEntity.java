/*
 * Holds one library movie from a movies reply: its id, title and poster picture, which start as 0
 * and empty strings rather than null until set.
 */
package com.alnolia.ttkk.home.library.model.entity;

/**
 * One movie of the library.
 */
public class LibraryEntity {

    private int id = 0;
    private String title = "";
    private String poster = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
