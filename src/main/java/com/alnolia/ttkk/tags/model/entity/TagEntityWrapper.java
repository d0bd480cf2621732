/*
 * Response envelope pairing a status code and message with one TagEntity page.
 */
package com.alnolia.ttkk.tags.model.entity;

public class TagEntityWrapper {

    public int code;
    public String message;
    public TagEntity data;
}
