/*
 * Pairs a code and message with trailers and photos as data.
 */
package com.alnolia.ttkk.video.relate.model.entity;

public class TrailersPhotosWrapper {

    public int code;
    public String message;

    public TrailersAndPhotos data;

}
