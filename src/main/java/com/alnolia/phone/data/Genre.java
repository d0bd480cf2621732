/*
 * Plain holder for a genre's id, name and cover.
 */
package com.alnolia.phone.data;

public class Genre {
    public String id;
    public String name;
    public String cover;
}
