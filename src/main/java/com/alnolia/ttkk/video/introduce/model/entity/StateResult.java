/*
 * Holds a server reply whose whole payload is one boolean, with code and message describing the
 * outcome.
 */
package com.alnolia.ttkk.video.introduce.model.entity;

/**
 * Reply to a state question, such as whether the user collects a movie or follows someone: code
 * and message, plus the state in data.
 */
public class StateResult {
    public int code;
    public String message;
    public boolean data;
}
