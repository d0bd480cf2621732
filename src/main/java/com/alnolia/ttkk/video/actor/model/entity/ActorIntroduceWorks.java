/*
 * Holds one page of works with paging counters; each work has an id, title and poster.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorIntroduceWorks {
  public int totalItems;
  public int itemsPerPage;
  public int totalPages;
  public int pageIndex;
  public  Works[] works;

  public class Works{
    public int id;
    public  int title;
    public String poster;
  }
}
