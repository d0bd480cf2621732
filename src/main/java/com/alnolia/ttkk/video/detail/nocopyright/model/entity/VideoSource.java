/*
 * Holds one on-demand source's site, price and links; hasSource tells whether it has any link the
 * page can use.
 */
package com.alnolia.ttkk.video.detail.nocopyright.model.entity;

import android.text.TextUtils;

/**
 * 点播附加信息
 */
public class VideoSource {
    public String vod_id;

    public int price;

    public String site;

    /**
     * 站点logo图标
     */
    public String site_logo;

    /**
     * 站点名称，用于显示
     */
    public String site_name;

    /**
     * 详情链接
     */
    public String detail_url;

    /**
     * app播放链接
     */
    public String app_url;

    /**
     * 是否有可用的链接（app_url或detail_url）
     */
    public boolean hasSource() {
        // TextUtils.isEmpty counts both null and "" as empty, so one non-empty link of either kind
        // is enough.
        return !TextUtils.isEmpty(app_url) || !TextUtils.isEmpty(detail_url);
    }
}
