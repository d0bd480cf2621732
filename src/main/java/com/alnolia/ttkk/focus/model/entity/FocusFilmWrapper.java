/*
 * An envelope that pairs a status code and message with a FocusFilm page.
 */
package com.alnolia.ttkk.focus.model.entity;

public class FocusFilmWrapper {
    public int code;
    public FocusFilm data;
    public String message;
}
