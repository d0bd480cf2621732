/*
 * Wraps an ActorAllWork page with a response code and message.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorWorksWrapper {
    public  int code;
    public String message;
    public ActorAllWork data;
}
