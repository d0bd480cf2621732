/*
 * The parsed reply of the up/info request made by UpPresenter.requestVideos.
 */
package com.alnolia.ttkk.up.model.entity;

/**
 * Reply envelope: status code (0 is success) and message around a user's profile.
 */
public class UpInfoWrapper {
    public int code;
    public UpInfoEntity data;
    public String message;
}
