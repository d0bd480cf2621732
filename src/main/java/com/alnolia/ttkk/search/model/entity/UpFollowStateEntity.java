/*
 * Holds one id and an is_focused value from an uploader follow-state lookup.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  Up主：获取批量关注状态
 *
 */
public class UpFollowStateEntity {
    private int id;
    private int is_focused;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }
}
