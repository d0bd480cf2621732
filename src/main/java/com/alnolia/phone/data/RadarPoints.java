/*
 * Groups of scored videos, where each video can be passed between Android components as a
 * Parcelable rebuilt by RadarVideoCreator.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RadarPoints {

    public VideoGroup[] videoGroups;
    public int count;


    public static class VideoGroup {

        public RadarVideo[] videos;

    }

    public static class RadarVideo implements Parcelable {

        public int videoId;
        public String name;
        public int score;
        public String cover;
        public String url;

        public static final Parcelable.Creator<RadarVideo> CREATOR = new RadarVideoCreator();


        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes int, string, int, string, string; readVideo must read in this same order, or
         * values shift into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeString(name);
            dest.writeInt(score);
            dest.writeString(cover);
            dest.writeString(url);
        }

    }
}
