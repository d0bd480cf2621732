package com.quavelio.ttkankan.player.data;

/**
 * 视频类型枚举
 */
public enum VideoType {

    /** 短视频 */
    SHORTVIDEO,
    /** 电影 */
    MOVIE,
    /** 电视剧、动漫 */
    TV,
    /** 综艺 */
    ENTERTAINMENT,
    /** 其他 */
    Other;
}
