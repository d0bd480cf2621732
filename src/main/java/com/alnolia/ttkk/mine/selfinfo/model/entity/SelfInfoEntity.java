/*
 * The profile that the profile screen edits, SelfInfoStore saves as JSON, and the server returns
 * inside SelfInfoWrapper. SelfInfoPresenter decides between uploading and sending the avatar as is
 * by looking at the avatar value.
 */
package com.alnolia.ttkk.mine.selfinfo.model.entity;

import android.content.Context;

import com.alnolia.ttkk.R;

/**
 * The signed-in user's profile. sex is 1 for male, 2 for female and 0 when not set; birthday is
 * yyyy-MM-dd. avatar is an image URL, or a local file path while a new avatar is not yet sent.
 */
public class SelfInfoEntity {
    /**
     * Stamped by SelfInfoStore.save from the login user's id and compared by SelfInfoStore.load,
     * so a stored profile belongs to one account.
     */
    private int user_id;
    private String nickname;
    private String avatar;
    private int sex;
    private String birthday;
    private String description;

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

    /**
     * Never null: a profile without avatar gives "".
     */
    public String getAvatar() {
        // Callers such as SelfInfoStore.save and SelfInfoPresenter.submitSelfInfo rely on this and
        // call startsWith and length without a null check.
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The sex as shown to the user.
     */
    public String getSex(Context context) {
        // Any value other than 1 or 2, including 0, shows as unknown.
        switch (sex) {
            case 1:
                return context.getString(R.string.sex_male);
            case 2:
                return context.getString(R.string.sex_female);
            default:
                return context.getString(R.string.sex_unknown);
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
