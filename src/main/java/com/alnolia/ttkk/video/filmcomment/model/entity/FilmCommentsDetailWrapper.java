/*
 * Server answer for a film comment detail, where status 0 means success.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * 影评详情包装类
 */
public class FilmCommentsDetailWrapper {
    public int status; // 结果状态码
    public String message;
    public FilmCommentsDetailEntity data;
}
