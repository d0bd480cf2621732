/*
 * The reply to a profile request, read by MinePresenter and SelfInfoPresenter.
 */
package com.alnolia.ttkk.mine.selfinfo.model.entity;

/**
 * Reply envelope: status code (0 is success) and message around a profile.
 */
public class SelfInfoWrapper {
    public int code;
    public String message;
    public SelfInfoEntity data;
}
