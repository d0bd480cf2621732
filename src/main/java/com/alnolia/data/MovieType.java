/*
 * Integer codes for kinds of movie, with one threshold that splits long-form codes from short
 * video codes.
 */
package com.alnolia.data;

/**
 * Movie type codes. Long-form types (movie, teleplay, anime...) have small codes; short videos
 * (news, clips, music videos...) have codes from 100 up.
 */
public class MovieType {

    public static final int MOVIE = 0;
    public static final int TELEPLAY = 1;
    public static final int TV = 2;
    public static final int ANIME = 3;

    /**
     * First short video code.
     */
    public static final int SHORT_VIDEO_MIN = 100;

    /**
     * Any code of 100 or more counts, so 150 is a short video and 3 is not.
     */
    public static boolean isShortVideo(int type) {
        return type >= SHORT_VIDEO_MIN;
    }
}
