/*
 * Serializable record of one subtitle offer. The fixed serialVersionUID lets serialized copies
 * read back while the field set is unchanged.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * One subtitle offered for a video: id (scid), download url (surl), display name (sname) and
 * language. filename is set by the client to the video's file name.
 */
public class SubtitleEntry implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String scid;
    public String surl;
    public String sname;
    public String language;
    public String filename;
}
