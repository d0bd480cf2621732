/*
 * Response envelope that pairs a status code and message with the MovieInfo payload in data.
 */
package com.alnolia.ttkk.video.introduce.model.entity;

public class MovieInfoWrapper {

    public int code;
    public String message;
    public MovieInfo data;

}
