/*
 * Pairs a status code with a FilmComments payload.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * 影评包装类
 */

public class FilmCommentWrapper {
    public int status; // 结果状态码
    public FilmComments data;
}
