/*
 * Holds one movie of a playlist as plain fields with getters and setters, plus three joiners that
 * flatten the type, director and actor arrays into display strings and a check that turns the
 * numeric follow flag into a boolean. Text fields start as empty strings, so their getters return
 * non-null until a setter passes null. The three arrays start as null, and the joiners treat null
 * the same as an empty array.
 */
package com.alnolia.ttkk.home.playlist.model.entity;

import com.alnolia.ttkk.home.home.model.entity.CommonMoreEntity;

/**
 * CLASS: 播放列表中的电影实体类 <br>
 */
public class PlayListEntity extends CommonMoreEntity {
    // 电影id
    private int movieid;
    // 电影标题
    private String title = "";
    // 封面
    private String poster = "";
    // 电影类型
    private String[] type;
    // 导演
    private String[] directors;
    // 主演
    private String[] actors;
    // 上映时间
    private String release_date = "";
    // 影片时长，如果是0则不显示
    private String play_length = "";
    // up主为这部电影加的注解
    private String comment = "";
    // 是否关注，1表示关注，0表示没关注
    private int is_focused;
    /**
     * The list adapter splits this value around its point; "8.5" shows as "8." and "5".
     */
    private String score = "";

    public int getMovieid() {
        return movieid;
    }

    public void setMovieid(int movieid) {
        this.movieid = movieid;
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

    public String[] getType() {
        return type;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    /**
     * Joins the types with "|" and puts no separator at the ends, so {"A","B","C"} gives "A|B|C"
     * and a single element is returned alone. A null or empty array gives "", which the list
     * adapter replaces with its fallback text.
     */
    public String getTypes() {
        if (type == null || type.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(type[0]);
        for (int index = 1; index < type.length; index ++) {
            sb.append("|").append(type[index]);
        }
        return sb.toString();
    }

    public String[] getDirectors() {
        return directors;
    }

    /**
     * Joins the directors with "、" in the same way getTypes does, so {"A","B"} gives "A、B". A null
     * or empty array gives "".
     */
    public String getDirector() {
        if (directors == null || directors.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(directors[0]);
        for (int i = 1; i < directors.length; i++) {
            sb.append("、").append(directors[i]);
        }
        return sb.toString();
    }

    public void setDirectors(String[] directors) {
        this.directors = directors;
    }

    public String[] getActors() {
        return actors;
    }

    /**
     * Uses the same join as getDirector, here over the actors array.
     */
    public String getActor() {
        if (actors == null || actors.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(actors[0]);
        for (int i = 1; i < actors.length; i++) {
            sb.append("、").append(actors[i]);
        }
        return sb.toString();
    }

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getPlay_length() {
        return play_length;
    }

    public void setPlay_length(String play_length) {
        this.play_length = play_length;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }

    /**
     * Only the value 1 counts as followed; 0 or any other number reads as not followed.
     */
    public boolean isFocused() {
        return is_focused == 1;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
