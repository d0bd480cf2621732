/*
 * Collects the relative server API paths as string constants, grouped by area prefixes such as
 * user/, home/, video/, search/ and client/, with getVideos at the top level.
 * RequestUtils.buildUrl and getFullUrl take such a path as their protocol argument and append it
 * directly to the server base URL, so each value has no leading slash and no query part.
 * RequestUtils adds the parameters and the signing key. LIST_RELATIVE_VIDEOS and
 * LIST_RELATIVE_VIDEOS_2 hold the same path, so either one requests the same endpoint.
 */
package com.quavelio.ttkankan.http.util;

/** 请求接口管理 */
public class ApiPaths {

    /** 获取视频 */
    public static final String GET_VIDEOS = "getVideos";

    /** 用户--获取登录标识码 */
    public static final String GET_LOGIN_VERIFY = "user/getLoginVerify";

    /** 用户--手机号登录 */
    public static final String MOBILE_LOGIN = "user/mobileLogin";

    /** 用户--自动登录 */
    public static final String AUTO_LOGIN = "user/autoLogin";

    /** 用户--注销 */
    public static final String LOGOUT = "user/logout";

    /** 用户--修改个人信息 */
    public static final String MODIFY_ACCOUNT = "user/modifyAccount";

    /** 首页--置顶视频 */
    public static final String LIST_TOP_VIDEOS = "home/listTopVideos";

    /** 首页--热门视频 */
    public static final String LIST_HOT_VIDEOS = "home/listHotVideos";

    /** 视频分类 */
    public static final String GET_VIDEO_CATEGORY = "video/getVideoCategory";

    public static final String GET_PRAISE_VIDEOS = "user/getPraiseVideos"; // 用户点赞视频列表

    public static final String GET_PRAISED_NUM = "user/getPraisedNum"; // 获取用户被点赞数

    /** 视频播放页--相关视频 */
    public static final String LIST_RELATIVE_VIDEOS = "video/listRelativeVideos";

    /** 视频播放页--相关视频 */
    public static final String LIST_RELATIVE_VIDEOS_2 = "video/listRelativeVideos";

    /** 视频播放页--视频标签 */
    public static final String GET_VIDEO_TAGS = "video/getVideoTags";

    /** 视频播放页--视频信息 */
    public static final String GET_VIDEO_INFO = "video/getVideoInfo";

    /** 获取分类视频 */
    public static final String GET_CATEGORY_VIDEOS = "video/getCategoryVideos";

    /** 搜索视频 */
    public static final String SEARCH_VIDEOS = "search/searchVideos";

    /** 获取推荐关键字 */
    public static final String GET_RECOMMEND_WORDS = "search/getRecommendWords";

    /** 关键字联想 */
    public static final String GET_RELATED_WORDS = "search/getRelatedWords";

    /** 标签点赞 */
    public static final String DO_TAG_PRAISE = "video/doTagPraise";

    /** 视频点赞 */
    public static final String DO_PRAISE = "video/doPraise";

    /** 分享视频 */
    public static final String DO_SHARE = "video/doShare";

    /** 用户给视频配标签 */
    public static final String ADD_VIDEO_TAG = "video/addVideoTag";

    /** 检查版本更新 */
    public static final String UPDATE_VERSION = "client/updateVersion";

    public static final String PLAY_STAT = "video/playstat"; // 视频播放统计

    public static final String LOGIN_STAT = "user/loginStat"; // 登录统计

}
