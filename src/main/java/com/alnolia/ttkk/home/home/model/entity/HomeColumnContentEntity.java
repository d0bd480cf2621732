/*
 * Plain holder for one column entry, shared by the home columns and, through CommonMoreEntity, by
 * the "more" video lists. The getters and setters only read and write the fields. Every field
 * defaults to 0, false, empty text or an empty list, so an omitted field reads as that default and
 * not as null. HomeColumnAdapter reads type, sid and link for entry taps, video_id and movie_id
 * for video and movie taps, and isMore to skip the "more" entry. HomeMoreAdapter reads image,
 * name, up_user and length, and HomeMorePresenter opens a video when type is 0.
 */
package com.alnolia.ttkk.home.home.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a home column. type with sid (or link) says what a tap opens (see LinkIntents);
 * video_id and movie_id serve columns whose entries show a video and its movie side by side. Up
 * columns (style 5) fill the up_ fields, is_focus and list. A "more" entry (isMore) is added
 * locally by the column views. Also a row of the home "more" video lists.
 */
public class HomeColumnContentEntity extends CommonMoreEntity {

    /**
     * The id a tap opens, always read together with type.
     */
    private int sid = 0;
    /**
     * Link type; 0 lets each caller choose its own fallback: a movie in column 4 taps and a video
     * in the "more" list.
     */
    private int type = 0;
    private String link = "";
    private int video_id = 0;
    /**
     * Opened by tap type 4 in columns 1 to 3, while video_id is opened by tap type 3.
     */
    private int movie_id = 0;
    private String name = "";
    private String image = "";
    private String poster = "";
    private String up_user = "";
    private String length = "";
    /**
     * True marks the "more" entry; in column 4, tapping such an entry opens nothing.
     */
    private boolean more = false;
    private int up_id = 0;
    private String up_image = "";
    private List<String> up_tags = new ArrayList<>();
    private int is_focus = 0;
    private List<HomeColumn5ListEntity> list = new ArrayList<>();

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUp_user() {
        return up_user;
    }

    public void setUp_user(String up_user) {
        this.up_user = up_user;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getUp_id() {
        return up_id;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public String getUp_image() {
        return up_image;
    }

    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }

    public List<String> getUp_tags() {
        return up_tags;
    }

    /**
     * The setter keeps the list it is given as is, so passing null replaces the empty default; the
     * same holds for setList.
     */
    public void setUp_tags(List<String> up_tags) {
        this.up_tags = up_tags;
    }

    public int getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public List<HomeColumn5ListEntity> getList() {
        return list;
    }

    public void setList(List<HomeColumn5ListEntity> list) {
        this.list = list;
    }
}
