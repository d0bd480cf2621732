/*
 * Groups the upcoming movies that share one release date and weekday; the list starts empty and
 * both strings start as "", so an unfilled wrapper still yields non-null values.
 */
package com.alnolia.ttkk.home.cinemas.model.entity;

import java.util.ArrayList;
import java.util.List;

public class ComingWrapper {
    private String release_date = "";
    private String week_day = "";

    private List<ComingEntity> movie = new ArrayList<>();

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getWeek_day() {
        return week_day;
    }

    public void setWeek_day(String week_day) {
        this.week_day = week_day;
    }

    public List<ComingEntity> getMovie() {
        return movie;
    }

    public void setMovie(List<ComingEntity> movie) {
        this.movie = movie;
    }
}
