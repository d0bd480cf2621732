/*
 * Plain holder for one listed user: numeric id, nickname and avatar. It is filled when a
 * FollowFansWrapper page is read and shown in the follows or fans list.
 */
package com.alnolia.ttkk.mine.followfans.model.entity;

/**
 * One user in the follows or fans list.
 */
public class FollowFansEntity {
    private int user_id;
    private String nickname;
    private String avatar;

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
}
