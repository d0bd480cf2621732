package com.quavelio.ttkankan.player.data;

/**
 * Plain holder for a video, a user and a tag string; unlike TagInfo and VideoInfo it is not
 * Parcelable, so it cannot travel in an Intent as one.
 */
public class PraiseInfo {
    private VideoInfo videoInfo; 
    private UserInfo userInfo;
    private String tagStr;
    /**
     * @return the videoInfo
     */
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
    /**
     * @param videoInfo the videoInfo to set
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
    /**
     * @return the userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
    /**
     * @param userInfo the userInfo to set
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    /**
     * @return the tagStr
     */
    public String getTagStr() {
        return tagStr;
    }
    /**
     * @param tagStr the tagStr to set
     */
    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

}
