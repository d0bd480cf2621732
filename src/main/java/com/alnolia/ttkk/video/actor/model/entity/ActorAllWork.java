/*
 * Holds one page of an actor's works with paging counters; each work has a movie id, title and
 * poster.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorAllWork {
    public int totalItems;
    public int itemsPerPage;
    public int totalPages;
    public int pageIndex;
    public Works[] works;

    public class Works {
        public int movie_id;
        public String title;
        public String poster;
    }
}
