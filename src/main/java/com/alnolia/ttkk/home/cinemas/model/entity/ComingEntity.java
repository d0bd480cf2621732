/*
 * Holds one upcoming-movie row for the coming list: ids, poster, name, release date, weekday,
 * counts and the director, actor and genre arrays. Beyond plain accessors, getDirector and
 * getActor join their arrays into display text, and getType builds a genre line once and caches it
 * in type. isShowTimeHint marks the row that heads a date group; that row's header then shows
 * release_date, week_day and num.
 */
package com.alnolia.ttkk.home.cinemas.model.entity;

import android.text.TextUtils;

public class ComingEntity {
    private int movie_id;
    /**
     * Text fields start as "" so display code gets no null unless a setter passes one.
     */
    private String poster = "";
    private String name = "";

    private String[] directors;

    private String[] actors;
    private String release_date;
    private String week_day = "";
    private int focus;
    private int num;

    private boolean isShowTimeHint;

    private String[] genre;

    /**
     * Cache for getType, built from genre only while empty, so a later setGenre leaves an already
     * built value unchanged.
     */
    private String type = "";

    public int getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getDirectors() {
        return directors;
    }

    public void setDirectors(String[] directors) {
        this.directors = directors;
    }

    /**
     * A null or empty array gives ""; otherwise names are joined with "、", e.g. {"A","B"} gives
     * "A、B".
     */
    public String getDirector() {
        if (directors == null || directors.length == 0)
            return "";
        StringBuilder directorBuilder = new StringBuilder(directors[0]);
        for (int i = 1; i < directors.length; i++) {
            directorBuilder.append("、").append(directors[i]);
        }
        return directorBuilder.toString();
    }

    public String[] getActors() {
        return actors;
    }

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    /**
     * Same joining rule as getDirector, applied to actors.
     */
    public String getActor() {
        if (actors == null || actors.length == 0)
            return "";
        StringBuilder actorBuilder = new StringBuilder(actors[0]);
        for (int i = 1; i < actors.length; i++) {
            actorBuilder.append("、").append(actors[i]);
        }
        return actorBuilder.toString();
    }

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

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isShowTimeHint() {
        return isShowTimeHint;
    }

    public void setShowTimeHint(boolean showTimeHint) {
        isShowTimeHint = showTimeHint;
    }

    public void setGenre(String[] genre) {
        this.genre = genre;
    }

    public String[] getGenre() {
        return genre;
    }

    public String getType() {
        // A non-empty type, whether set through setType or cached earlier, wins over genre.
        if (genre != null && TextUtils.isEmpty(type)) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (String aGenre : genre) {
                stringBuilder.append(aGenre).append(" | ");
            }
            // an empty genre array leaves nothing to trim
            if (stringBuilder.length() > 0) {
                // Removes the last "|" only: {"Drama","War"} builds "Drama | War | " (14 chars),
                // and deleting index 12 leaves "Drama | War" followed by two spaces.
                stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length() - 1);
            }
            type = stringBuilder.toString();
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
