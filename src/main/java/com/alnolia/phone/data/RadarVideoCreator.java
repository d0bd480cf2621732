/*
 * Rebuilds RadarVideo objects from a Parcel for Android's Parcelable mechanism, with the raw
 * Creator methods delegating to typed helpers.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RadarVideoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readVideo(source);
    }


    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }


    /**
     * Reads the fields in the order writeToParcel wrote them: videoId, name, score, cover, url.
     */
    public RadarPoints.RadarVideo readVideo(Parcel src) {

        RadarPoints.RadarVideo video = new RadarPoints.RadarVideo();

        video.videoId = src.readInt();
        video.name = src.readString();
        video.score = src.readInt();
        video.cover = src.readString();
        video.url = src.readString();

        return video;
    }


    /**
     * Returns an array of the given size whose slots are all null.
     */
    public RadarPoints.RadarVideo[] newVideoArray(int size) {
        return new RadarPoints.RadarVideo[size];
    }
}
