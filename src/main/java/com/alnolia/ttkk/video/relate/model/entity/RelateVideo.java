/*
 * Plain data record for one related video shown in the lists.
 */
package com.alnolia.ttkk.video.relate.model.entity;

public class RelateVideo {

    public int video_id;
    public int user_id;
    public String poster;
    public String title;
    public String length;
    public String nickname;
    
}
