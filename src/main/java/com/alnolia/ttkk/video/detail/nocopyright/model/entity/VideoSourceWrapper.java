package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

import java.util.List;

/**
 * 点播返回数据的包装类
 */
public class VideoSourceWrapper {
    /**
     * 错误代码
     */
    public int code;

    /**
     * 点播信息列表
     */
    public List<VideoSource> data;

    /**
     * 错误信息
     */
    public String message;
}
