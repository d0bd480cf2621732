/*
 * One video in a page of a user's uploads from the up/videos request. The string fields start
 * empty rather than null.
 */
package com.alnolia.ttkk.up.model.entity;

/***
 *  Up主：上传的视频
 */
public class UpVideoEntity {
    private int video_id;
    private String title = "";
    private String poster = "";
    /**
     * Kept as text rather than a number of seconds, so it cannot go straight to
     * DateUtil.formatDuration.
     */
    private String play_length = "";
    /**
     * A raw count; NumberFormatter.formatPlayNum can turn it into display text such as 1.2万.
     */
    private int play_num;
    private int comment_num;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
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

    public String getPlay_length() {
        return play_length;
    }

    public void setPlay_length(String play_length) {
        this.play_length = play_length;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }
}
