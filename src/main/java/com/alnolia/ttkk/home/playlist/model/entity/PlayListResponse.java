/*
 * PlayListPresenter counts code 0 with non-null data as success.
 */
package com.alnolia.ttkk.home.playlist.model.entity;

/**
 * Reply envelope of one play list.
 */
public class PlayListResponse {
    public int code;
    public String message;
    public PlayListWrapper data;
}
