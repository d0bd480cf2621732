/*
 * Holds one comment as public fields, with a nested UserInfo for its author. The comment list
 * screen reads the author's nickname and avatar, pub_time, content, vote_yes, is_vote and _id from
 * it. That screen also builds one from result extras after posting, filling only those user and
 * text fields.
 */
package com.alnolia.ttkk.video.comment.model.entity;

import java.util.List;

public class Comment {

    public int status;
    public int check_status;
    public String referid;
    public int userid;
    public String pub_time;
    public String source_pub_time;
    public String subject_id;
    public String subject_type;
    public String source_id;
    public int source_type;
    public String content;
    public String _content;
    public int comment_count;
    public UserInfo userinfo;
    /**
     * 数据ID
     */
    public String _id;
    /**
     * A value of 1 marks the comment as already liked by the current user; a local vote raises it
     * from 0 to 1 along with vote_yes.
     */
    public int is_vote;
    public int vote_yes;
    public int useful_num;
    public int fw_count;
    public int picture_nums;
    public int video_nums;
    public List<String> weibo_picture;
    public List<String> weibo_video;
    public int vote_value;

    public static class UserInfo {
        public int userid;
        public String nickname;
        public String avatar;
        public String summary;
    }
}
