/*
 * Plain data holder for one series actor in a combined search reply: an id, a name and an English
 * name, with both names starting as empty strings.
 */
package com.alnolia.ttkk.search.model.entity;

/***
 *  searchALL:电视剧演员
 */
public class ActorsEntity {
    private int id;
    private String name = "";
    private String name_en = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }
}
