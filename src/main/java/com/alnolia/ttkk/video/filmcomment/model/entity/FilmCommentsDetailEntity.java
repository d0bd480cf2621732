/*
 * Holds one film comment as the server sends it, with the current user's vote state, and lets the
 * page record a vote locally. is_vote guards voting: isCanVote reads it, and each setVote method
 * bumps one counter and sets it to 1. A second local vote is therefore refused through isCanVote.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

import com.google.gson.JsonObject;

/**
 * 影评详情
 */
public class FilmCommentsDetailEntity
{
    private String     _id;
    /**
     * Text fields start empty, so an unset field reads as empty text rather than null.
     */
    private String     title        = "";
    private String     content      = "";
    // 影评发表时间
    private String     created_time = "";
    // 投票（有用）的数量
    private int        vote_yes;
    // 投票（没用）的数量
    private int        vote_no;
    // 当前用户是否对该影评进行了评价，0、未评价；1、已评价
    private int        is_vote;
    // 作者信息，原样保留：nickname，以及按尺寸给出的avatar，如 {"50": url}
    private JsonObject user_info;

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getCreated_time()
    {
        return created_time;
    }

    public int getVote_yes()
    {
        return vote_yes;
    }

    public int getVote_no()
    {
        return vote_no;
    }

    public int getIs_vote()
    {
        return is_vote;
    }

    /**
     * Author info as JSON; its toString is the JSON text.
     */
    public JsonObject getUser_info()
    {
        return user_info;
    }

    /**
     * 当前用户还未评价时才可投票
     */
    public boolean isCanVote()
    {
        return is_vote != 1;
    }

    /**
     * 记下一票“有用”
     */
    public void setVoteYes()
    {
        vote_yes++;
        is_vote = 1;
    }

    /**
     * 记下一票“没用”
     */
    public void setVoteNo()
    {
        vote_no++;
        is_vote = 1;
    }
}
