package com.quavelio.ttkankan.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 影片信息
 */
public class VideoInfo implements Parcelable {

    /** 影片类型 0:短视频，1:电影，2:电视剧，3:综艺，4:动漫 */
    private int type;

    /** 影片名称 */
    private String title;

    /** 分类 */
    private String style;

    /** 点赞数 */
    private int praiseCnt;

    /** 时长 */
    private int duration;

    /** 标签列表 */
    private ArrayList<TagInfo> tagList;

    /** 影片ID */
    private String videoID;

    /** 上映时间 */
    private String date;

    /** 导演 */
    private String director;

    /** 演员 */
    private String actor;

    /** 地区 */
    private String area;

    /** 评分 */
    private float score;

    /** 动漫或电视剧集数 */
    private int tvEpisodesNum;

    /** 当前更新集数 */
    private int curSeriesNum;

    /** 是否更新 */
    private int updateInfo;

    /** 描述 */
    private String description;

    /** 资源地址 */
    private String resUrl;

    /** 截屏缩略图地址 */
    private String screenshotsUrl;

    /** 分享次数 */
    private int shareCnt;

    /**是否头贴*/
    private int isTrailer;
    
    /**头贴时长*/
    private int headDuration;
    
    /**海报 */
    private String posterUrl;
    
    /**
     * 影片类型ID
     */
    private int movieID;
    
    /**子类型ID */
    private int subMovieID;
    
    /**
     * 影片资源类型
     */
    private int resType;

    /**
     * @return the posterUrl
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * @param posterUrl the posterUrl to set
     */
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * @return the area
     */
    public String getArea() {
        return area;
    }

    /**
     * @param area the area to set
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * @return the shareCnt
     */
    public int getShareCnt() {
        return shareCnt;
    }

    /**
     * @param shareCnt the shareCnt to set
     */
    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    /**
     * @return the videoID
     */
    public String getVideoID() {
        return videoID;
    }

    /**
     * @param videoID the videoID to set
     */
    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return the director
     */
    public String getDirector() {
        return director;
    }

    /**
     * @param director the director to set
     */
    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * @return the actor
     */
    public String getActor() {
        return actor;
    }

    /**
     * @param actor the actor to set
     */
    public void setActor(String actor) {
        this.actor = actor;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return the score
     */
    public float getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(float score) {
        this.score = score;
    }

    /**
     * @return the tvEpisodesNum
     */
    public int getTvEpisodesNum() {
        return tvEpisodesNum;
    }

    /**
     * @param tvEpisodesNum the tvEpisodesNum to set
     */
    public void setTvEpisodesNum(int tvEpisodesNum) {
        this.tvEpisodesNum = tvEpisodesNum;
    }

    /**
     * @return the updateInfo
     */
    public int getUpdateInfo() {
        return updateInfo;
    }

    /**
     * @param updateInfo the updateInfo to set
     */
    public void setUpdateInfo(int updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the resUrl
     */
    public String getResUrl() {
        return resUrl;
    }

    /**
     * @param resUrl the resUrl to set
     */
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * @return the screenshotsUrl
     */
    public String getScreenshotsUrl() {
        return screenshotsUrl;
    }

    /**
     * @param screenshotsUrl the screenshotsUrl to set
     */
    public void setScreenshotsUrl(String screenshotsUrl) {
        this.screenshotsUrl = screenshotsUrl;
    }

    /**
     * @return the praiseCnt
     */
    public int getPraiseCnt() {
        return praiseCnt;
    }

    /**
     * @param praiseCnt the praiseCnt to set
     */
    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHeadDuration() {
        return headDuration;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    /**
     * @return the tagList
     */
    public ArrayList<TagInfo> getTagList() {
        // Returns the stored list itself, so changes made by the caller also change this
        // VideoInfo.
        return tagList;
    }

    /**
     * @param tagList the tagList to set
     */
    public void setTagList(ArrayList<TagInfo> tagList) {
        // Keeps the caller's list by reference; no copy is made.
        this.tagList = tagList;
    }
    
    /**
     * @return the curSeriesNum
     */
    public int getCurSeriesNum() {
        return curSeriesNum;
    }

    /**
     * @param curSeriesNum the curSeriesNum to set
     */
    public void setCurSeriesNum(int curSeriesNum) {
        this.curSeriesNum = curSeriesNum;
    }

    public int getMovieID() {
        return movieID;
    }

    public void setMovieID(int movieID) {
        this.movieID = movieID;
    }
    
    public int getSubMovieID() {
        return subMovieID;
    }

    public void setSubMovieID(int subMovieID) {
        this.subMovieID = subMovieID;
    }

    /**
     * 得到影片类型字符串
     */
    public String getVideoTypeString() {
        String typeString = "";
        // Maps type to a display name. 5 also shows as 电视剧, and any value outside 0 to 5 shows as
        // 其他. This table is separate from getVideoTypeEnum, so a new type has to be added to both.
        switch (type) {
            case 0:
                typeString = "短视频";
                break;
            case 1:
                typeString = "电影";
                break;
            case 2:
                typeString = "电视剧";
                break;
            case 3:
                typeString = "综艺";
                break;
            case 4:
                typeString = "动漫";
                break;
            case 5:
                typeString = "电视剧";
                break;
            default:
                typeString = "其他";
                break;
        }

        return typeString;
    }

    /**
     * 得到视频类型枚举
     */
    public VideoType getVideoTypeEnum() {
        // Maps type to a VideoType, defaulting to MOVIE, so this method never returns Other. 4
        // joins 2 under TV, 5 and 7 join 3 under ENTERTAINMENT, and 6 joins 1 under MOVIE. For
        // example, type 7 shows as 其他 in getVideoTypeString but is ENTERTAINMENT here.
        VideoType videoType = VideoType.MOVIE;

        switch (type) {
            case 0:
                videoType = VideoType.SHORTVIDEO;
                break;
            case 1:
                videoType = VideoType.MOVIE;
                break;
            case 2:
                videoType = VideoType.TV;
                break;
            case 3:
                videoType = VideoType.ENTERTAINMENT;
                break;
            case 4:
                videoType = VideoType.TV;
                break;
            case 5:
                videoType = VideoType.ENTERTAINMENT;
                break;
            case 6:
                videoType = VideoType.MOVIE;
                break;
            case 7:
                videoType = VideoType.ENTERTAINMENT;
                break;
            default:
                videoType = VideoType.MOVIE;
                break;
        }

        return videoType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match VideoInfo(Parcel) line for line, so a new field goes at the same spot
     * in both. posterUrl, movieID, subMovieID and resType are written last, after isTrailer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoID);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeString(this.director);
        dest.writeString(this.actor);
        dest.writeString(this.style);
        dest.writeString(this.area);
        dest.writeFloat(this.score);
        dest.writeInt(this.tvEpisodesNum);
        dest.writeInt(this.updateInfo);
        dest.writeString(this.description);
        dest.writeString(this.resUrl);
        dest.writeString(this.screenshotsUrl);
        dest.writeInt(this.praiseCnt);
        dest.writeInt(this.shareCnt);
        dest.writeInt(this.duration);
        dest.writeInt(this.headDuration);
        dest.writeInt(this.curSeriesNum);
        // Each element is written by TagInfo.writeToParcel, so TagInfo's field order has to stay
        // in step as well.
        dest.writeTypedList(this.tagList);
        // isTrailer comes after the variable-length list, so the reader can only take it once the
        // whole list has been read.
        dest.writeInt(this.isTrailer);
        dest.writeString(this.posterUrl);
        dest.writeInt(this.movieID);
        dest.writeInt(this.subMovieID);
        dest.writeInt(this.resType);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes.
     */
    public VideoInfo(Parcel in) {
        this.videoID = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.date = in.readString();
        this.director = in.readString();
        this.actor = in.readString();
        this.style = in.readString();
        this.area = in.readString();
        this.score = in.readFloat();
        this.tvEpisodesNum = in.readInt();
        this.updateInfo = in.readInt();
        this.description = in.readString();
        this.resUrl = in.readString();
        this.screenshotsUrl = in.readString();
        this.praiseCnt = in.readInt();
        this.shareCnt = in.readInt();
        this.duration = in.readInt();
        this.headDuration = in.readInt();
        this.curSeriesNum = in.readInt();
        // A fresh list is filled here, so tagList is never null after reading from a Parcel. It
        // can still be null on an object made with the no-arg constructor.
        this.tagList = new ArrayList<TagInfo>();
        in.readTypedList(this.tagList, TagInfo.CREATOR);
        this.isTrailer = in.readInt();
        this.posterUrl = in.readString();
        this.movieID = in.readInt();
        this.subMovieID = in.readInt();
        this.resType = in.readInt();
    }
    
    /**
     * Getter for property 'resType'.
     *
     * @return Value for property 'resType'.
     */
    public int getResType() {
        return resType;
    }

    /**
     * Setter for property 'resType'.
     *
     * @param resType Value to set for property 'resType'.
     */
    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * Getter for property 'isTrailer'.
     *
     * @return Value for property 'isTrailer'.
     */
    public int getIsTrailer() {
        return isTrailer;
    }

    /**
     * Setter for property 'isTrailer'.
     *
     * @param isTrailer Value to set for property 'isTrailer'.
     */
    public void setIsTrailer(int isTrailer) {
        this.isTrailer = isTrailer;
    }

    /**
     * Needed because declaring VideoInfo(Parcel) removes Java's default constructor; here every
     * field starts at null or 0.
     */
    public VideoInfo() {

    }
}
