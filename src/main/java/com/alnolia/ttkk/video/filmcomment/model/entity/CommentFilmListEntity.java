/*
 * Holds one film comment as a mutable bean: title, id, appraise value, reply count, useful-vote
 * count, excerpt, author info and the current user's vote flag. CommentFilmAddActivity fills only
 * the title and the excerpt before it publishes.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

public class CommentFilmListEntity
{
    /**
     * title and content_cut start as empty strings rather than null; the other object fields start
     * as null until set.
     */
    private String  title       = "";
    private String  _id;

    private int     appraise;

    // 回复数量
    private int     replay_num;

    // 投票（有用）的数量
    private int     vote_yes;

    // 部分内容
    private String  content_cut = "";

    // 作者信息
    private CFUserInfoEntity user_info;

    // 当前用户是否对该影评进行了评价，0、未评价；1、已评价
    private int     is_vote;

    public String get_id()
    {
        return _id;
    }

    public void set_id(String _id)
    {
        this._id = _id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getAppraise()
    {
        return appraise;
    }

    public void setAppraise(int appraise)
    {
        this.appraise = appraise;
    }

    public int getReplay_num()
    {
        return replay_num;
    }

    public void setReplay_num(int replay_num)
    {
        this.replay_num = replay_num;
    }

    public int getVote_yes()
    {
        return vote_yes;
    }

    public void setVote_yes(int vote_yes)
    {
        this.vote_yes = vote_yes;
    }

    /**
     * Adds byNum to the current count instead of replacing it, unlike setVote_yes; for example a
     * count of 4 becomes 5 after addVoteYes(1), and a negative byNum lowers it.
     */
    public void addVoteYes(int byNum)
    {
        this.vote_yes += byNum;
    }

    public String getContent_cut()
    {
        return content_cut;
    }

    public void setContent_cut(String content_cut)
    {
        this.content_cut = content_cut;
    }

    public CFUserInfoEntity getUser_info()
    {
        return user_info;
    }

    public void setUser_info(CFUserInfoEntity user_info)
    {
        this.user_info = user_info;
    }

    public int getIs_vote()
    {
        return is_vote;
    }

    public void setIs_vote(int is_vote)
    {
        this.is_vote = is_vote;
    }
}
