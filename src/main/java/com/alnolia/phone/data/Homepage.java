/*
 * Holds one homepage section: its metadata, the videos it lists and grouped keyword records.
 */
package com.alnolia.phone.data;

public class Homepage {

    public int id;

    public String title;

    public String description;

    public int count;

    public int rank;

    public int type;

    public VideoInfo2[] videos;

    public RecordGroups groups;

}
