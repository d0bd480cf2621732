/*
 * A plain bean holding one user's public profile, filled from the up/info request that UpPresenter
 * makes. The string fields start as empty strings, so a field never set reads as empty rather than
 * null.
 */
package com.alnolia.ttkk.up.model.entity;

/***
 *  Up主：个人信息
 */
public class UpInfoEntity {
    private int user_id;
    private String nickname = "";
    private String avatar = "";
    private String description = "";
    /**
     * Number of users this user follows.
     */
    private int focus;
    /**
     * Number of users following this user. UpPresenter.fansAfterFollow starts from this value when
     * a follow reply carries no count of its own.
     */
    private int fans;
    /**
     * 1 when the logged-in user follows this user.
     */
    private int is_focused;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }
}
