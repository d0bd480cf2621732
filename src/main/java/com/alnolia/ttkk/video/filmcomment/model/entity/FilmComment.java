/*
 * Holds one comment as the list screen reads it, with public fields for title, excerpt, vote
 * counts, author and the current user's vote flag.
 */
package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * 影评数据
 */

public class FilmComment {
    public int vote_yes; // 投票（有用）的数量
    public int is_vote; // 当前用户是否对该影评进行了评价，0、未评价；1、已评价
    public String created_time; // 影评发表时间
    public int reply_num; // 回复数量
    public int appraise;
    public User_info user_info;
    public String _id;
    public String content_cut; // 部分内容
    public String title; // 评论标题
    public int vote_no; // 投票（没用）的数量
    public int vote_value;

    /**
     * 用户信息
     */
    public class User_info {
        public String avatar; // 头像地址
        public String nickname; // 影评用户名称
        public int userid; // 影评用户uid
    }
}
