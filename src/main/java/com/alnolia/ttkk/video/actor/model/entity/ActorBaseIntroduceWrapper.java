/*
 * Wraps an actor detail record with a response code and message.
 */
package com.alnolia.ttkk.video.actor.model.entity;

public class ActorBaseIntroduceWrapper {
    public int code;
    public String message;
    public ActorBaseIntroduce data;
}
