/*
 * Holds one person's entry in a movie's cast list.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class Actor {

    public String id;
    public String name;
    public String en_name;
    public String avatar;
    public String type;
    public String pinyin;
    public int sex;
}
