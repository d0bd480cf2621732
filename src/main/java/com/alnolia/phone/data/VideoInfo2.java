/*
 * Serializable video summary with descriptive fields, an episode count and its playable sources.
 */
package com.alnolia.phone.data;

public class VideoInfo2 implements java.io.Serializable {

    public String id;

    public String cover;

    public String title;

    public String director;

    public String actors;

    public int duration;

    public int year;

    public String language;

    public int episodeCount;

    public SourceItem[] sources;


    public VideoInfo2() {
    }

}
