/*
 * Wraps a related-movie response: a code, the list of movies and a message.
 */
package com.alnolia.ttkk.video.detail.relatemovie.model.entity;

import java.util.List;

/**
 * 相关电影列表
 */
public class RelateMoviesWrapper {
    public int code;
    public List<RelateMovie> data;
    public String message;
}
