/*
 * Pairs an episode id with whether it is currently ticked.
 */
package com.alnolia.ttkk.mine.download.model.entity;

/**
 * Description: 下载剧集缓存信息
 */
public class DownloadEpisodeInfo {
    public int id;
    /**
     * 是否被点击选中
     */
    public boolean isChecked;
}
