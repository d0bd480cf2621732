/*
 * Wraps an ActorIntroduceWorks page with a response code and message.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorIntroduceWorksWrapper {
  public int code;
  public  String message;
  public ActorIntroduceWorks data;

}
