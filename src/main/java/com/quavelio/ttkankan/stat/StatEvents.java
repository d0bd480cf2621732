/*
 * Builds analytics events for page pulls, home-tab and gate clicks, likes, tags, shares, searches,
 * logins and player state, and hands each one to StatReporter. Each event goes out either as a
 * bare event name or with a string-to-string parameter map. Player callbacks arrive as integer
 * codes. reportPlayerEvent and reportFloatPlayerEvent turn those codes into event names and fill
 * videoID, videoName and timeStamp through reportEvent. Two static flags, one for each player,
 * remember whether a drag was reported, so a later restart-after-drag event is reported only after
 * a drag. Timestamps are local-time text built by formatTimestamp.
 */
package com.quavelio.ttkankan.stat;

import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.logging.Logger;
import com.quavelio.ttkankan.config.StoragePaths;
import com.cyvolio.kankan.player.floatview.VideoInfo2;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class StatEvents {

    /**
     * Event-name strings are private, so callers reach them only through the report methods below;
     * changing a value changes the identifier the analytics backend receives, not just a local
     * label.
     */
    private static final String EVENT_PULL_DOWN_VIDEO_PAGE = "event_pull_down_video_page"; // 下拉刷新视频页面
    private static final String EVENT_PULL_DOWN_HOT_PAGE = "event_pull_down_hot_page"; // 下拉刷新热门页面

    private static final String EVENT_PULL_UP_VIDEO_PAGE = "event_pull_up_video_page"; // 上拉更多视频页面
    private static final String EVENT_PULL_UP_HOT_PAGE = "event_pull_up_hot_page"; // 上拉更多热门页面

    private static final String EVENT_PULL_UP_MOVIE_SET_PAGE = "event_pull_up_movie_set_page"; // 上拉更多电影专辑页面
    private static final String EVENT_PULL_UP_TV_SERIAL_SET_PAGE = "event_pull_up_tv_serial_set_page"; // 上拉更多电视剧专辑页面
    private static final String EVENT_PULL_UP_COMIC_ANIMATION_SET_PAGE = "event_pull_up_comic_animation_set_page"; // 上拉更多动漫专辑页面
    private static final String EVENT_PULL_UP_VARIETY_SET_PAGE = "event_pull_up_variety_set_page"; // 上拉更多综艺专辑页面
    private static final String EVENT_PULL_UP_NEWSREELS_SET_PAGE = "event_pull_up_newsreels_set_page"; // 上拉更多新闻专辑页面

    private static final String EVENT_USER_LOGIN = "event_user_login"; // 用户登录

    private static final String EVENT_START_PLAY = "event_start_play"; // 打开视频
    private static final String EVENT_START_PLAY_AFTER_BUFFER = "event_start_play_after_buffer"; // 缓冲后开始播放
    private static final String EVENT_DRAG_WHILE_PLAY = "event_drag_while_play";// 播放中拖动
    private static final String EVENT_RESTART_PLAY_AFTER_BUFFER = "event_restart_play_after_buffer";// 缓冲后重新播放
    private static final String EVENT_STOP_PLAY_CASE_BUFFER = "event_stop_play_case_buffer";// 播放中因缓冲暂停
    private static final String EVENT_RESTART_PLAY_AFTER_DRAG = "event_restart_play_after_drag";// 拖动后重新播放
    // ====== 播放器事件类型 ======
    public static final int PLAYER_EVENT_START_PLAY = 0x100; // 开始播放
    /**
     * Codes passed to reportPlayerEvent and reportFloatPlayerEvent; each switch case maps one code
     * to one event name, and any code not listed there reports nothing and leaves the drag flags
     * unchanged.
     */
    public static final int PLAYER_EVENT_START_PLAY_AFTER_BUFFER = 0x102; // 缓冲后开始播放
    public static final int PLAYER_EVENT_DRAG_WHILE_PLAY = 0x103; // 播放中拖动
    public static final int PLAYER_EVENT_RESTART_PLAY_AFTER_BUFFER = 0x104; // 缓冲后重新播放
    public static final int PLAYER_EVENT_STOP_PLAY_BUFFER = 0x105; // 播放中因缓冲暂停
    public static final int PLAYER_EVENT_RESTART_PLAY_AFTER_DRAG = 0x106; // 拖动后重新播放
    /**
     * Set only by a main-player drag report. Cleared by start, start-after-buffer,
     * restart-after-buffer and restart-after-drag. A buffer stop leaves it as it is. Shared by
     * every call, since it is static.
     */
    private static boolean isPlayerDragging = false;
    /**
     * Same role as isPlayerDragging but for reportFloatPlayerEvent, so a drag in one player never
     * enables a restart-after-drag report in the other.
     */
    private static boolean isFloatPlayerDragging = false;


    private static final String EVENT_APP_LOAD = "event_app_load";                        // APP启动
    private static final String EVENT_CLICK_HOME_VIDEO = "event_click_home_video";        // 点击首页视频
    private static final String EVENT_CLICK_HOME_HOT = "event_click_home_hot";            // 点击首页热门
    private static final String EVENT_CLICK_HOME_DISCOVER = "event_click_home_discover";  // 点击首页发现
    private static final String EVENT_CLICK_HOME_PROFILE = "event_click_home_profile";    // 点击首页我
    private static final String EVENT_LIKE_VIDEO = "event_like_video_id";                 // 点赞视频
    private static final String EVENT_ADD_TAG_VIDEO = "event_add_tag_video_id";           // 添加标签
    private static final String EVENT_CLICK_SHARE = "event_click_share";                  // 准备分享
    private static final String EVENT_SHARE_SUCCESS = "event_share_success";              // 分享成功
    private static final String EVENT_PLAY_VIDEO = "event_play_video_id";                 // 播放视频
    private static final String EVENT_CLICK_DETAIL = "event_click_detail";                // 查看详情
    private static final String EVENT_CLICK_DETAIL_RELATED = "event_click_detail_related"; // 相关视频
    private static final String EVENT_CLICK_DETAIL_EPISODE = "event_click_detail_episode"; // 剧集选择
    private static final String EVENT_SEARCH_LOAD = "event_search_load";                  // 查询视频
    private static final String EVENT_CLICK_USER_AVATOR = "event_click_user_avator";      // 点击头像
    private static final String EVENT_CLICK_MOVIE_GATE = "event_click_movie_gate";        // 电影入口
    private static final String EVENT_CLICK_TV_SERIAL_GATE = "event_click_tv_serial_gate";        // 电视剧入口
    private static final String EVENT_CLICK_COMIC_ANIMATION_GATE = "event_click_comic_animation_gate";// 动漫入口
    private static final String EVENT_CLICK_VARIETY_GATE = "event_click_variety_gate";            // 综艺入口
    private static final String EVENT_CLICK_NEWSREELS_GATE = "event_click_newsreels_gate";        // 新闻入口





    /**
     * APP启动
     */
    @Deprecated
    public static void reportAppLoad() {
        StatReporter.reportEvent(StatEvents.EVENT_APP_LOAD);
    }

    /**
     * 点击首页的视频列表
     */
    public static void reportClickHomeVideo() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_HOME_VIDEO);
    }

    /**
     * 点击首页的热门列表
     */
    public static void reportClickHomeHot() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_HOME_HOT);
    }

    /**
     * 点击首页的发现
     */
    public static void reportClickHomeDiscover() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_HOME_DISCOVER);
    }

    /**
     * 点击首页的我
     */
    public static void reportClickHomeProfile() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_HOME_PROFILE);
    }

    /**
     * 点赞视频: event_like_video_id
     */
    public static void reportLikeVideo(String videoID, String tindex, String actionType) {
        // The backend sees tindex under the key tag and actionType under the key parise; videoID
        // keeps its own name.
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", videoID);                                  // 视频ID
        map.put("tag", tindex);  // 标注码
        map.put("parise", actionType);// 操作类型
        StatReporter.reportEventWithParams(StatEvents.EVENT_LIKE_VIDEO, map);
    }

    /**
     * 添加标签
     */
    public static void reportAddTag(String videoID, String tindex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", videoID); // 视频ID
        map.put("tag", tindex);        // 标注码
        StatReporter.reportEventWithParams(StatEvents.EVENT_ADD_TAG_VIDEO, map);
    }

    /**
     * 视频分享: event_click_share
     */
    public static void onEventClickShare(String videoID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", videoID); // 视频ID
        StatReporter.reportEventWithParams(StatEvents.EVENT_CLICK_SHARE, map);
    }

    /**
     * 视频分享成功: event_share_success
     */
    public static void reportShareSuccess(String videoID, String platform) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", videoID);  // 视频ID
        map.put("platform", platform);// 分享平台
        StatReporter.reportEventWithParams(StatEvents.EVENT_SHARE_SUCCESS, map);
    }

    /**
     * 搜索: event_search_load
     */
    public static void onEventSearch(String searchWord) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchWord", searchWord); // 搜索关键字
        StatReporter.reportEventWithParams(StatEvents.EVENT_SEARCH_LOAD, map);
    }

    /**
     * 播放视频: event_play_video_id
     */
    public static void reportPlayVideo(String videoID, String videoTime, String playTime) {
        // videoTime and playTime are forwarded as the caller formatted them, with no parsing or
        // unit conversion here.
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", videoID);    // 视频ID
        map.put("videoTime", videoTime);// videoTime
        map.put("playTime", playTime);  // playTime
        StatReporter.reportEventWithParams(StatEvents.EVENT_PLAY_VIDEO, map);
    }

    /**
     * 查看详情按钮
     */
    public static void reportClickDetail() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_DETAIL);
    }

    /**
     * 查看详情相关视频
     */
    public static void reportClickDetailRelated() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_DETAIL_RELATED);
    }

    /**
     * 查看详情-剧集选择
     */
    public static void reportClickDetailEpisode() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_DETAIL_EPISODE);
    }


    /**
     * 点击头像
     */
    public static void onHeadImageClick() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_USER_AVATOR);
    }

    /**
     * 电影
     */
    public static void reportClickMovieGate() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_MOVIE_GATE);
    }

    /**
     * 电视剧
     */
    public static void reportClickTvSerialGate() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_TV_SERIAL_GATE);
    }

    /**
     * 动漫
     */
    public static void reportClickComicAnimationGate() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_COMIC_ANIMATION_GATE);
    }


    /**
     * 综艺
     */
    public static void reportClickVarietyGate() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_VARIETY_GATE);
    }

    /**
     * 新闻
     */
    public static void reportClickNewsreelsGate() {
        StatReporter.reportEvent(StatEvents.EVENT_CLICK_NEWSREELS_GATE);

    }


    /**
     * 首页下拉刷新视频
     */
    public static void reportPullDownVideoPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_DOWN_VIDEO_PAGE);
    }

    /**
     * 首页下拉刷新热门页面
     */
    public static void reportPullDownHotPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_DOWN_HOT_PAGE);
    }

    /**
     * 首页上拉更多视频
     */
    public static void reportPullUpVideoPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_VIDEO_PAGE);
    }

    /**
     * 首页上拉更多热门页面
     */
    public static void reportPullUpHotPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_HOT_PAGE);
    }

    /**
     * 专辑详情上拉更多 - 电影
     */
    public static void reportPullUpMovieSetPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_MOVIE_SET_PAGE);
    }

    /**
     * 专辑详情上拉更多-电视剧
     */
    public static void reportPullUpTvSerialSetPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_TV_SERIAL_SET_PAGE);
    }

    /**
     * 专辑详情上拉更多-动漫
     */
    public static void reportPullUpComicAnimationSetPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_COMIC_ANIMATION_SET_PAGE);
    }

    /**
     * 专辑详情上拉更多-综艺
     */
    public static void reportPullUpVarietySetPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_VARIETY_SET_PAGE);
    }

    /**
     * 专辑详情上拉更多-新闻
     */
    public static void reportPullUpNewsreelsSetPage() {
        StatReporter.reportEvent(StatEvents.EVENT_PULL_UP_NEWSREELS_SET_PAGE);
    }


    /**
     * 用户登录: event_user_login
     */
    public static void reportUserLogin(int userid, int from) {
        // Both ints become decimal text because the parameter map holds strings only; from is sent
        // under the key loginType.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", String.valueOf(userid));
        map.put("loginType", String.valueOf(from));
        StatReporter.reportEventWithParams(StatEvents.EVENT_USER_LOGIN, map);
    }




	/* ====================== 播放器统计事件 ========================= */

    /**
     * 播放器调用
     */
    public static void reportEvent(String id, String name, String time, String operate) {
        // operate is the event name, not a parameter, so each player event lands under its own
        // identifier while carrying the same three keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("videoID", id);
        map.put("videoName", name);
        map.put("timeStamp", time);
        StatReporter.reportEventWithParams(operate, map);
    }

    /**
     * 播放事件统计封装，上报参数：<p/>
     * <ul>
     * <li>视频ID：videoID</li>
     * <li>视频名称：videoName</li>
     * <li>当前时间戳：timeStamp</li>
     * </ul>
     *
     * @param eventType 播放器事件类型
     */
    public static void reportPlayerEvent(PlaybackSource playbackSource, int eventType) {
        // Without a source or a current item there is no id or title to send, so the event is
        // dropped silently and the drag flag keeps its value.
        if (playbackSource == null || playbackSource.getCurrent() == null) {
            return;
        }
        // Read once so whichever branch runs reports the same item.
        PlayItem playItem = playbackSource.getCurrent();
        switch (eventType) {
            case PLAYER_EVENT_START_PLAY:
                isPlayerDragging = false;
                // The movie id is turned into text by string concatenation; the display title and
                // the formatted current time complete the parameters.
                reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(), EVENT_START_PLAY);
                break;
            case PLAYER_EVENT_START_PLAY_AFTER_BUFFER:
                isPlayerDragging = false;
                reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(), EVENT_START_PLAY_AFTER_BUFFER);
                break;
            case PLAYER_EVENT_DRAG_WHILE_PLAY:
                isPlayerDragging = true;
                reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(), EVENT_DRAG_WHILE_PLAY);
                break;
            case PLAYER_EVENT_RESTART_PLAY_AFTER_BUFFER:
                isPlayerDragging = false;
                reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(),EVENT_RESTART_PLAY_AFTER_BUFFER);
                break;
            case PLAYER_EVENT_STOP_PLAY_BUFFER:
                // A buffer stop keeps isPlayerDragging as it is. In the sequence drag, buffer
                // stop, restart-after-drag, the restart is therefore still reported.
                reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(),EVENT_STOP_PLAY_CASE_BUFFER);
                break;
            case PLAYER_EVENT_RESTART_PLAY_AFTER_DRAG:
                // Reported only when a drag was seen since the last reset. For example, start then
                // restart-after-drag reports nothing beyond the start, while start, drag,
                // restart-after-drag reports all three. The flag is cleared either way.
                if (isPlayerDragging) {
                    reportEvent("" + playItem.getMovieId(), playItem.getDisplayTitle(), currentTimestamp(), EVENT_RESTART_PLAY_AFTER_DRAG);
                }
                isPlayerDragging = false;
                break;
        }
    }

    /**
     * Mirrors reportPlayerEvent for the floating player. The item's URL fills the videoID slot,
     * its description fills videoName, and the drag state lives in isFloatPlayerDragging; a null
     * item drops the event.
     */
    public static void reportFloatPlayerEvent(VideoInfo2 playItem, int eventType) {
        if (playItem == null) {
            return;
        }
        switch (eventType) {
            case PLAYER_EVENT_START_PLAY:
                isFloatPlayerDragging = false;
                reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(), EVENT_START_PLAY);
                break;
            case PLAYER_EVENT_START_PLAY_AFTER_BUFFER:
                isFloatPlayerDragging = false;
                reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(), EVENT_START_PLAY_AFTER_BUFFER);
                break;
            case PLAYER_EVENT_DRAG_WHILE_PLAY:
                isFloatPlayerDragging = true;
                reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(), EVENT_DRAG_WHILE_PLAY);
                break;
            case PLAYER_EVENT_RESTART_PLAY_AFTER_BUFFER:
                isFloatPlayerDragging = false;
                reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(),EVENT_RESTART_PLAY_AFTER_BUFFER);
                break;
            case PLAYER_EVENT_STOP_PLAY_BUFFER:
                reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(),EVENT_STOP_PLAY_CASE_BUFFER);
                break;
            case PLAYER_EVENT_RESTART_PLAY_AFTER_DRAG:
                // Same gate as the main player: the restart is reported only after a
                // floating-player drag, and the flag is reset afterwards whether or not anything
                // was sent.
                if (isFloatPlayerDragging) {
                    reportEvent("" + playItem.getUrl(), playItem.getDescription(), currentTimestamp(), EVENT_RESTART_PLAY_AFTER_DRAG);
                }
                isFloatPlayerDragging = false;
                break;
        }
    }

    /**
     * 获取当前时间戳，返回"yyyy-MM-dd HH:mm:ss.SSS"的格式日期值
     */
    private static String currentTimestamp() {
        // The clock is read when the report is built, so each event carries the moment its
        // parameters were assembled.
        return formatTimestamp(System.currentTimeMillis());
    }

    /**
     * 将时间戳转换为"yyyy-MM-dd HH:mm:ss.SSS"的格式日期
     *
     * @param timestamp 长整型毫秒级时间戳
     */
    public static String formatTimestamp(long timestamp) {
        // A new formatter is built per call because SimpleDateFormat holds mutable state and is
        // not thread-safe; it uses the default time zone, so epoch 0 prints as 1970-01-01
        // 00:00:00.000 only in UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return dateFormat.format(new Date(timestamp));
    }




    /**
     * Appends one line per call to event.txt inside an event folder under the cache directory,
     * with fields in the order operate, videoID, videoName, time, each followed by two spaces.
     */
    private static void writeEventToFile(String videoID, String videoName, String time, String operate) {

        try {
            String saveDir = StoragePaths.getCacheDir() + "/event";

            File dir = new File(saveDir);
            // Creates the folder chain when it is missing, so the first write on a fresh install
            // does not fail on the path.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            String savePath = saveDir + "/event" + ".txt";
            RandomAccessFile raf = new RandomAccessFile(savePath, "rw");

            StringBuffer sb = new StringBuffer();
            sb.append(operate + "  ").append(videoID + "  ").append(videoName + "  ").append(time + "  \n");
            // Mode rw opens at position zero, so seeking to the current length turns the write
            // into an append instead of overwriting earlier lines.
            raf.seek(raf.length());
            // getBytes encodes with the platform default charset.
            raf.write(sb.toString().getBytes());
            raf.close();

        } catch (Exception e) {

            // Any failure, from folder creation to writing, is logged and swallowed, so callers
            // never see an exception.
            Logger.log("StatUtil", "report..." + e.toString());

        }

    }


}
