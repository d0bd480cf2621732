/*
 * Cloud download entry that holds identity, location, size and progress fields, nested space stats
 * and usage, and an int state. The STATE_ constants are the state values, and they are not
 * contiguous: 0, 8, 9, 11 and 14.
 */
package com.alnolia.phone.data.cloud;

public class CloudFile {

    public static int STATE_WAITING = 0;
    public static int STATE_DOWNLOADING = 8;
    public static int STATE_COMPLETE = 9;
    public static int STATE_FAILED = 11;
    public static int STATE_PAUSED = 14;

    public int id;

    public String name;

    public String url;

    public long size;

    public String hash;

    public String path;

    public String owner;

    public int priority;

    public int state;

    public long downloaded;

    public long created;

    public long modified;

    public SpaceStats stats;

    public int type;

    public Usage usage;

    public int errorCode;

}
