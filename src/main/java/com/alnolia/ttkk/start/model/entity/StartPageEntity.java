/*
 * Holds the start page ad and carries it between screens as a Parcelable. writeToParcel and the
 * Parcel constructor write and read the five fields in one fixed order, and CREATOR rebuilds
 * instances from that stream. Everything else is plain getters and setters.
 */
package com.alnolia.ttkk.start.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The start page ad: its image and what a tap on it opens (link_type with target_id, or link for a
 * web page; see LinkIntents). link_type -1 means the ad opens nothing. Passed from the start page
 * to MainActivity as a Parcelable extra.
 */
public class StartPageEntity implements Parcelable {

    private int id;
    /**
     * img and link default to empty strings, so an entity built with the no-argument constructor
     * and never set holds no null strings.
     */
    private String img = "";
    private int link_type;
    private int target_id;
    private String link = "";

    public StartPageEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, int, int,
     * string. Reordering only one side would hand ints and strings to the wrong fields.
     */
    protected StartPageEntity(Parcel in) {
        id = in.readInt();
        img = in.readString();
        link_type = in.readInt();
        target_id = in.readInt();
        link = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the entity from a Parcel, for
     * example when the receiving screen reads the extra.
     */
    public static final Creator<StartPageEntity> CREATOR = new Creator<StartPageEntity>() {
        @Override
        public StartPageEntity createFromParcel(Parcel in) {
            return new StartPageEntity(in);
        }

        @Override
        public StartPageEntity[] newArray(int size) {
            return new StartPageEntity[size];
        }
    };

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor above.
        dest.writeInt(id);
        dest.writeString(img);
        dest.writeInt(link_type);
        dest.writeInt(target_id);
        dest.writeString(link);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
