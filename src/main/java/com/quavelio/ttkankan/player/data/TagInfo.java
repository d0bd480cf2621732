/*
 * Models one tag on a video: its ID, text, praise count and two per-user flags held as ints. It
 * also carries tags across Android Parcels. createTag builds a tag the current user has just made.
 * writeToParcel and the Parcel constructor move the five fields in one fixed order, and CREATOR
 * lets readers such as VideoInfo's typed tag list rebuild them.
 */
package com.quavelio.ttkankan.player.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签数据类
 */
public class TagInfo implements Parcelable {

    /** 标签内ID */
    private String tagID;

    /** 标签内容 */
    private String tagInfo;

    /** 这个视频此标签的赞次数 */
    private int praiseCnt;

    /** 当前用户是否赞过此标签 */
    private int isPraisedByCurUser;

    /** 此标签是否是当前用户创建 */
    private int isCreateByCurUser;

    /**
     * 新建一个对象
     */
    public TagInfo() {

    }

    /**
     * Creating a tag counts as one praise, so the new tag is marked as created and praised by the
     * current user with a count of 1, while a plain TagInfo() leaves all three at 0.
     */
    public static TagInfo createTag(String tagID, String tagContent) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.setTagID(tagID);
        tagInfo.setTagContent(tagContent);

        // 创建后就成为创建者
        tagInfo.setIsCreateByCurUser(1);

        // 创建后就会赞一次此标签
        tagInfo.setIsPraisedByCurUser(1);
        tagInfo.setTagPraiseCnt(1);
        return tagInfo;
    }

    /**
     * @return the isCreateByCurUser
     */
    public int getIsCreateByCurUser() {
        return isCreateByCurUser;
    }

    /**
     * @param isCreateByCurUser the isCreateByCurUser to set
     */
    public void setIsCreateByCurUser(int isCreateByCurUser) {
        this.isCreateByCurUser = isCreateByCurUser;
    }

    /**
     * @return the tagID
     */
    public String getTagID() {
        return tagID;
    }

    /**
     * @param tagID the tagID to set
     */
    public void setTagID(String tagID) {
        this.tagID = tagID;
    }

    /**
     * @return the tagInfo
     */
    public String getTagContent() {
        // The text is stored in the field tagInfo, and getTagContent and setTagContent are its
        // only accessors.
        return tagInfo;
    }

    /**
     * @param tagInfo the tagInfo to set
     */
    public void setTagContent(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * @return the praiseCnt
     */
    public int getTagPraiseCnt() {
        return praiseCnt;
    }

    /**
     * @param praiseCnt the praiseCnt to set
     */
    public void setTagPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * @return the isPraisedByCurUser
     */
    public int getIsPraisedByCurUser() {
        return isPraisedByCurUser;
    }

    /**
     * @param isPraisedByCurUser the isPraisedByCurUser to set
     */
    public void setIsPraisedByCurUser(int isPraisedByCurUser) {
        this.isPraisedByCurUser = isPraisedByCurUser;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes two strings then three ints in the exact order the Parcel constructor reads them;
     * changing the order on one side alone would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagID);
        dest.writeString(this.tagInfo);
        dest.writeInt(this.praiseCnt);
        dest.writeInt(this.isPraisedByCurUser);
        dest.writeInt(this.isCreateByCurUser);
    }

    public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel's order, so a field added to one side must be added
     * at the same spot in the other.
     */
    public TagInfo(Parcel in) {
        this.tagID = in.readString();
        this.tagInfo = in.readString();
        this.praiseCnt = in.readInt();
        this.isPraisedByCurUser = in.readInt();
        this.isCreateByCurUser = in.readInt();
    }
}
