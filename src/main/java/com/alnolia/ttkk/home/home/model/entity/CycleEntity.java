/*
 * Plain holder for one home banner; the getters and setters only read and write the fields, and a
 * field the reply leaves out keeps its default of 0 or empty text.
 */
package com.alnolia.ttkk.home.home.model.entity;

/**
 * One home banner. type and target_id (or link for web pages) say what a tap opens; see
 * LinkIntents for the types.
 */
public class CycleEntity {

    /**
     * The banner's own id, which is separate from target_id, the id of what a tap opens.
     */
    private int id = 0;
    private String title = "";
    private String poster = "";
    private int type = 0;
    private int target_id = 0;
    private String link = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
