package com.alnolia.ttkk.video.filmcomment.model.entity;

/**
 * 影评作者信息
 */
public class CFUserInfoEntity
{
    // 头像地址
    public String avatar;
    // 影评用户名称
    public String nickname;
    // 影评用户uid
    public int    userid;
}
