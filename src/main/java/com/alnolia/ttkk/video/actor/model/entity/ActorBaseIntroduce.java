/*
 * Holds an actor's detail record: names, avatar, profile, image URLs, types, works and awards.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorBaseIntroduce {
    public String id;
    public String name;
    public String en_name;
    public String avatar;
    public String profile;
    public String pinyin;
    public int sex;
    public String[] images;
    public String[] types;

    public ActorWorks[] works;
    public ActorAwards[] awards;

    /**
     * Static, so it can be created without an enclosing ActorBaseIntroduce, as the introduce
     * screen does when it copies works.
     */
    public static class ActorWorks {
        public String movie_id;
        public String title;
        public String poster;
    }

    public class ActorAwards {
        public int year;
        public String movie_id;
        public String name;
        public String prize;
        public String movie_title;
        public String poster;


    }
}
