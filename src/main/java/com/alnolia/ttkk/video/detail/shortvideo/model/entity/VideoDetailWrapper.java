/*
 * Response envelope pairing a parsed VideoDetail with a status code and message.
 */
package com.alnolia.ttkk.video.detail.shortvideo.model.entity;

public class VideoDetailWrapper {

    /**
     * 解析结果数据
     */
    public VideoDetail data;
    public int code;
    public String message;
}
