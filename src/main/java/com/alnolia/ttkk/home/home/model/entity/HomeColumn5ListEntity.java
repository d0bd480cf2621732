/*
 * Holds one video entry of a home column: its id, name, poster and a length string. The fields
 * start as 0 or empty strings, so the getters return null only if a setter has stored null.
 */
package com.alnolia.ttkk.home.home.model.entity;

public class HomeColumn5ListEntity {
    private int video_id = 0;
    private String video_name = "";
    private String poster = "";
    private String length="";

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getPoster() {
        return poster;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        // A length that contains no apostrophe is rewritten, so "3:25" becomes 3'25" with a
        // closing double quote; a value that already contains ' is returned unchanged.
        return length.contains("'")?length:length.replace(":","'")+"\"";
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
