/*
 * Holds one film's entry for a ranking list as a plain bean: poster, id, name, score, release
 * date, directors, actors, genre types, play length and a tickets string, each with a setter.
 * Three getters turn the name arrays into single display strings, joining directors and actors
 * with "、" and types with "|", and they return an empty string when the array is null or empty.
 */
package com.alnolia.ttkk.home.ranking.model.entity;

public class TicketsEntity {

    /**
     * Poster and name start as empty strings, so their getters return "" rather than null until
     * set; the other reference fields start as null.
     */
    private String poster = "";

    private int movie_id;

    private String name = "";

    private float score;

    private String release_date;

    /**
     * The array setters store the caller's array itself, and getDirectors and getActors hand back
     * that same array.
     */
    private String[] directors;

    private String[] actors;

    private String[] type;

    private int play_length;

    private String tickets;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String[] getDirectors() {
        return directors;
    }

    public void setDirectors(String[] directors) {
        this.directors = directors;
    }

    /**
     * Joins every director in order, e.g. {"A", "B", "C"} gives "A、B、C" and a one-element array
     * gives just that name; the first name goes in before the loop so the separator only falls
     * between names.
     */
    public String getDirector() {
        StringBuilder sb = new StringBuilder();
        if (directors == null || directors.length == 0) {
            return "";
        }
        sb.append(directors[0]);
        for (int i = 1; i < directors.length; i++) {
            sb.append("、").append(directors[i]);
        }
        return sb.toString();
    }

    public String[] getActors() {
        return actors;
    }

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    public String getActor() {
        StringBuilder sb = new StringBuilder();
        if (actors == null || actors.length == 0) {
            return "";
        }
        sb.append(actors[0]);
        for (int i = 1; i < actors.length; i++) {
            sb.append("、").append(actors[i]);
        }
        return sb.toString();
    }

    /**
     * Unlike the other two arrays, type has no getter for the raw array; this one joins it with
     * "|", e.g. {"X", "Y"} gives "X|Y".
     */
    public String getType() {
        StringBuilder sb = new StringBuilder();
        if (type == null || type.length == 0) {
            return "";
        }
        sb.append(type[0]);
        for (int i = 1; i < type.length; i++) {
            sb.append("|").append(type[i]);
        }
        return sb.toString();
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public int getPlay_length() {
        return play_length;
    }

    public void setPlay_length(int play_length) {
        this.play_length = play_length;
    }

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }
}
