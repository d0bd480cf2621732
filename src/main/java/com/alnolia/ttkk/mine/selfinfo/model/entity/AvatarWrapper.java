/*
 * SelfInfoPresenter.uploadAvatar reads this reply and emits data.avatar only with the success code
 * and data present.
 */
package com.alnolia.ttkk.mine.selfinfo.model.entity;

/**
 * Reply envelope: status code (0 is success) and message around the URL of an uploaded avatar.
 */
public class AvatarWrapper {
    public int code;
    public String message;
    public Avatar data;

    public static class Avatar {
        public String avatar;
    }
}
