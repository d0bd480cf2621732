/*
 * Read-only server profile values exposed through getters only; nothing here assigns the fields,
 * so until filled by other means the ints read 0 and the strings null.
 */
package com.quavelio.ttkankan.player.data;

/**
 * 服务器返回的用户资料
 */
public class UserInfo {

    private int userID;
    private String nickName;
    private String imgURL;
    private int sex;
    private String birthday;

    public int getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgURL() {
        return imgURL;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
