/*
 * Response envelope that pairs a status code and message with the Movie payload in data.
 */
package com.alnolia.ttkk.video.play.model.entity;

public class MovieWrapper {
    public int code;
    public String message;
    public Movie data;
}
