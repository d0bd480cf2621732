/*
 * Holds one ranking entry as parsed from a reply and joins its directors and actors into single
 * display strings. Most fields start as 0 or empty strings, but the two arrays start null, which
 * getDirector and getActor turn into an empty string.
 */
package com.alnolia.ttkk.home.ranking.model.entity;

/**
 * One series of the play-count ranking. score is out of 10 with one decimal; playtimes is the
 * play count as shown; section_info tells how far the series has got.
 */
public class PlayEntity {

    private int movie_id = 0;
    private String poster = "";
    private String name = "";
    /**
     * Has no initializer, so it is null until set and getDirectors may return null; getDirector
     * handles that case.
     */
    private String[] directors;
    /**
     * Likewise null until set; getActor handles that case.
     */
    private String[] actors;
    private String section_info = "";
    private float score = 0;
    private String playtimes = "";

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

    public String[] getActors() {
        return actors;
    }

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    public String getSection_info() {
        return section_info;
    }

    public void setSection_info(String section_info) {
        this.section_info = section_info;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(String playtimes) {
        this.playtimes = playtimes;
    }

    /**
     * Joins the directors with "、", e.g. {"A","B"} gives "A、B"; null or empty gives "".
     */
    public String getDirector() {
        // Null and empty arrays share one exit, so callers of getDirector never receive null.
        if (directors == null || directors.length == 0)
            return "";
        // Seeded with the first name so the separator goes only between names; e.g. {"A"} gives
        // "A" and {"A","B","C"} gives "A、B、C".
        StringBuilder builder = new StringBuilder(directors[0]);
        for (int i = 1; i < directors.length; i++) {
            builder.append("、").append(directors[i]);
        }
        return builder.toString();
    }

    /**
     * Joins the actors with "、", e.g. {"A","B"} gives "A、B"; null or empty gives "".
     */
    public String getActor() {
        if (actors == null || actors.length == 0)
            return "";
        // Follows the same scheme as getDirector: the first name, then "、" before each later one.
        StringBuilder builder = new StringBuilder(actors[0]);
        for (int i = 1; i < actors.length; i++) {
            builder.append("、").append(actors[i]);
        }
        return builder.toString();
    }
}
