/*
 * Groups the string constants that serve as keys for player values: the finished flag, fullscreen
 * action, play position, current item, head position, episode list, video info, praise count and
 * push origin. Each value is distinct, so no two keys collide when stored side by side.
 */
package com.quavelio.ttkankan.player;

public class VideoPlayerKeys {
    /**
     * 是否已经播放完
     */
    public static final String IS_PLAY_FINISH = "VIDEO_ISPLAYFINISH";

    /**
     * 全屏切换相关的广播动作
     */
    public static final String FULLSCREEN_ACTION = "VIDEO_FULLSCREEN_ACTION";

    /**
     * 当前播放进度
     */
    public static final String CURRENT_PLAY_POSITION = "VIDEO_DETIAL_CURRENTPLAYPOSITION";

    /**
     * 当前播放条目
     */
    public static final String CURRENT_PLAY_ITEM = "VIDEO_DETIAL_CURRENPLAYTITEM";

    /**
     * 片头播放位置
     */
    public static final String HEAD_POSITION = "VIDEO_DETIAL_HEADPOSITION";

    /**
     * 选集列表
     */
    public static final String EPISODE_LIST = "VIDEO_DETIAL_EPISODELIST";

    /** VideoInfo对象 */
    public static final String VIDEO_INFO = "VIDEO_INFO";

    /** 点赞次数 */
    public static final String PRAISE_NUM = "VIDEO_PRAISE_NUM";

    /** 跳转是否来自Push */
    public static final String IS_FROM_PUSH = "VIDEO_ISFROMPUSH";
}
