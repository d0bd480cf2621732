/*
 * Holds one entry of the short-video popularity ranking as RankingWrapper pages carry it and
 * RankingPresenter hands it to RankingView: an id, a poster and a title, a nickname, a play count
 * and a play length kept as text.
 */
package com.alnolia.ttkk.home.ranking.model.entity;

/**
 * One short video of the popularity ranking.
 */
public class RankingEntity {

    /**
     * Every field starts at 0 or the empty string, so an entry whose setter was never called reads
     * back a value rather than null; only passing null to a setter makes a getter return null.
     */
    private int video_id = 0;
    private String poster = "";
    private String title = "";
    private String nickname = "";
    private int play_num = 0;
    private String play_length = "";

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public String getPlay_length() {
        return play_length;
    }

    public void setPlay_length(String play_length) {
        this.play_length = play_length;
    }
}
