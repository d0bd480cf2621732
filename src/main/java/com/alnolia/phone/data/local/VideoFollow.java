/*
 * Describes a followed title as stored in its table: each DbField annotation gives the column
 * name, SQL type and a not-null flag, while bitrate, lastPlayTime, position and url carry no
 * annotation and are only filled in memory, the middle two by VideoFollowDao from play records.
 * Two follows are equal when their movie ids match.
 */
package com.alnolia.phone.data.local;

/**
 * 收藏模型
 */
public class VideoFollow extends BaseInfo {

    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String name;

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int index;

    @DbField(isNull = false, name = "product_id", type = DbField.DataType.INTEGER)
    public int productId;

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int type;

    @DbField(isNull = false, name = "movie_id", type = DbField.DataType.INTEGER)
    public int movieId;

    @DbField(isNull = false, name = "poster", type = DbField.DataType.TEXT)
    public String poster;

    /**
     * 0 marks an offline row: VideoFollowDao counts rows with isonline 0 and deleteAllOnline
     * removes those with 1.
     */
    @DbField(isNull = false, name = "isonline", type = DbField.DataType.INTEGER)
    public int isOnline = 0;

    @DbField(isNull = false, name = "subid", type = DbField.DataType.INTEGER)
    public int subid;

    @DbField(isNull = false, name = "subname", type = DbField.DataType.TEXT)
    public String subName;

    /**
     * New objects default to a phone device name and type, so a follow created here is stored with
     * these values unless they are overwritten.
     */
    @DbField(isNull = false, name = "devicename", type = DbField.DataType.TEXT)
    public String deviceName = "手机";

    @DbField(isNull = false, name = "device_type", type = DbField.DataType.TEXT)
    public String deviceType = "phone";

    /**
     * These four fields have no DbField annotation, unlike the fields around them.
     */
    public int bitrate;
    public long lastPlayTime;
    public int position;
    public String url;

    @DbField(isNull = false, name = "photo_gallery", type = DbField.DataType.TEXT)
    public String photoGallery;

    @DbField(isNull = false, name = "viewtype", type = DbField.DataType.TEXT)
    public String viewType = "";

    @DbField(isNull = false, name = "notified", type = DbField.DataType.INTEGER)
    public int notified = 0;

    /**
     * The field named version is stored in the update_str column.
     */
    @DbField(isNull = false, name = "update_str", type = DbField.DataType.TEXT)
    public String version;

    @Override
    public String toString() {
        return "VideoCollection [id=" + id + ", name=" + name + ", movieId=" + movieId +
               ", type=" + type + ", productId=" + productId +
               ", poster=" + poster + ", url=" + url + ", bitrate=" + bitrate +
               ", lastPlayTime=" + lastPlayTime +
               ", index=" + index + ", isOnline=" + isOnline +
               ", subid=" + subid + ", subName=" + subName +
               ", devicename=" + deviceName + ", deviceType=" + deviceType + ", photoGallery=" + photoGallery +
               ", viewType=" + viewType +
               ", notified=" + notified +
               ", version=" + version +
               "]";
    }

    /**
     * Compares movieId only, ignoring id and every other field; a null argument gives false, while
     * an object of another class makes the cast throw ClassCastException.
     */
    @Override
    public boolean equals(Object o) {
        VideoFollow follow = (VideoFollow) o;
        return follow != null && follow.movieId == movieId;
    }


}
