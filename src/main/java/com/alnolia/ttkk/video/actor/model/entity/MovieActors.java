/*
 * Wraps a list of Actor records with a response code and message.
 */
package com.alnolia.ttkk.video.actor.model.entity;

import java.util.List;

public class MovieActors {
    public int code;
    public String message;
    public List<Actor> data;

}
