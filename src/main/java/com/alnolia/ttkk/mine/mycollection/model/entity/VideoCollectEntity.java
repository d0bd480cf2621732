/*
 * A collected short video, used both as a row of the server's list and as a greenDAO row. There is
 * no separate local type, so the server's first page is written to the table as is.
 */
package com.alnolia.ttkk.mine.mycollection.model.entity;

/**
 * A collected short video, as the server lists it and as VideoCollectEntityDao stores it
 * (table "VIDEO_COLLECT_ENTITY"). collectState tells whether it is still collected.
 */
public class VideoCollectEntity {

    /**
     * A Long rather than int, so a row can exist without a key.
     */
    private Long id;
    private String title;
    private String poster;
    private String time_length;
    /**
     * VideoCollectPresenter sets this to 1 for collected videos, and loadLocal returns only rows
     * with that value.
     */
    private int collectState;

    public VideoCollectEntity() {
    }

    public VideoCollectEntity(Long id, String title, String poster, String time_length, int collectState) {
        this.id = id;
        this.title = title;
        this.poster = poster;
        this.time_length = time_length;
        this.collectState = collectState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * getTime_length and getTimeLength read the same field; both names are kept public.
     */
    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    /**
     * Same as {@link #getTime_length()}.
     */
    public String getTimeLength() {
        return time_length;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }
}
