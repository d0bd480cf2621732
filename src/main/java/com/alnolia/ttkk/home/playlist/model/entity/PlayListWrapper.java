/*
 * Holds a play list's header fields and its movies as parsed from a reply. The fields start as
 * empty strings, 0 and an empty list rather than null until set.
 */
package com.alnolia.ttkk.home.playlist.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A play list: its title, picture and comment, the up who made it, and its movies.
 */
public class PlayListWrapper {

    private int id = 0;
    private String title = "";
    private String poster = "";
    private String comment = "";
    /**
     * up_id, up_name and up_avatar describe the up who made the list;
     * PlayListPresenter.createUserIntent takes such an id.
     */
    private int up_id = 0;
    private String up_name = "";
    private String up_avatar = "";
    /**
     * Kept as the string the reply gives, not parsed into a date.
     */
    private String created_at = "";
    /**
     * PlayListPresenter still falls back to an empty list if this is null.
     */
    private List<PlayListEntity> list = new ArrayList<>();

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getUp_id() {
        return up_id;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public String getUp_name() {
        return up_name;
    }

    public void setUp_name(String up_name) {
        this.up_name = up_name;
    }

    public String getUp_avatar() {
        return up_avatar;
    }

    public void setUp_avatar(String up_avatar) {
        this.up_avatar = up_avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<PlayListEntity> getList() {
        return list;
    }

    public void setList(List<PlayListEntity> list) {
        this.list = list;
    }
}
