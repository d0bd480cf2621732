/*
 * Holds one movie showing in cinemas, with getters and setters for each field. It also offers
 * three joined strings for display: genres separated by "|", and directors and actors separated by
 * "、".
 */
package com.alnolia.ttkk.home.cinemas.model.entity;

/**
 * One movie showing in cinemas now. score is out of 10 with one decimal, play_length in minutes.
 */
public class HotEntity {

    /**
     * The scalar fields start as 0 or "", while the three arrays start null, so their getters can
     * return null and the joining methods must check for it.
     */
    private int movie_id = 0;
    private String poster = "";
    private String name = "";
    private String[] genre;
    private String[] directors;
    private String[] actors;
    private int play_length = 0;
    private String release_date = "";
    private float score = 0;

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

    public String[] getGenre() {
        return genre;
    }

    public void setGenre(String[] genre) {
        this.genre = genre;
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

    public int getPlay_length() {
        return play_length;
    }

    public void setPlay_length(int play_length) {
        this.play_length = play_length;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Joins the genres with "|", e.g. {"A","B"} gives "A|B"; null or empty gives "".
     */
    public String getType() {
        if (genre == null || genre.length == 0)
            return "";
        // The builder starts with the first entry and puts the separator before each later one, so
        // the result has no separator at either end and a single genre comes back alone.
        StringBuilder builder = new StringBuilder(genre[0]);
        for (int i = 1; i < genre.length; i++) {
            builder.append("|").append(genre[i]);
        }
        return builder.toString();
    }

    /**
     * Joins the directors with "、", e.g. {"A","B"} gives "A、B"; null or empty gives "".
     */
    public String getDirector() {
        if (directors == null || directors.length == 0)
            return "";
        // The joining works as in getType, with "、" as the separator.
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
        // The joining works as in getType, with "、" as the separator.
        StringBuilder builder = new StringBuilder(actors[0]);
        for (int i = 1; i < actors.length; i++) {
            builder.append("、").append(actors[i]);
        }
        return builder.toString();
    }
}
