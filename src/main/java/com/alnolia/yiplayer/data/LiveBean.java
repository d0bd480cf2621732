/*
 * Plain data holder with public fields and no behaviour. Both streams and sources use
 * LiveStreamInfo, whose three fields are all strings, so profile and resolution are held as text
 * rather than numbers.
 */
package com.alnolia.yiplayer.data;

import java.util.List;

/**
 * A live broadcast: title, text, start time ("yyyy/M/d H:m:s") and its streams. state and status
 * both say where it stands: 0 upcoming, 1 live, 2 ended.
 */
public class LiveBean {

    public String title;

    public String description;

    public String startTime;

    public int state;

    public int status;

    /**
     * Streams with their quality profile.
     */
    public List<LiveStreamInfo> streams;

    /**
     * Streams with their vertical resolution.
     */
    public List<LiveStreamInfo> sources;

    public static class LiveStreamInfo {

        public String url;

        public String profile;

        public String resolution;
    }
}
