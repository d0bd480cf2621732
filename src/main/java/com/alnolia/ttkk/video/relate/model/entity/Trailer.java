/*
 * Plain data record for one trailer: id, title, screenshot, play length.
 */
package com.alnolia.ttkk.video.relate.model.entity;

public class Trailer {

    public String id;
    public String title;
    public String screen_shot;
    public String play_length;

}
