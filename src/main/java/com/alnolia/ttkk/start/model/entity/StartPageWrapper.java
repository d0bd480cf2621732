/*
 * Envelope of the start page reply: a status code, a message and the ad.
 */
package com.alnolia.ttkk.start.model.entity;

/**
 * Reply envelope of the start page ad; data is null when there is no ad.
 */
public class StartPageWrapper {
    public int code;
    public String message;
    public StartPageEntity data;
}
