/*
 * Plain holder of one list entry's id, title, url and cover image.
 */
package com.alnolia.phone.data;

/**
 * One entry of a ListResult.
 */
public class ListItem {

    public int id;

    public String title;

    public String url;

    public String cover;

}
