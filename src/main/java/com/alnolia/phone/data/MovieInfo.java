/*
 * Movie record fields; category starts as "movie" until something assigns it.
 */
package com.alnolia.phone.data;

public class MovieInfo {

    public String title;

    public String cover;

    public String actors;

    public String director;

    public int sort;

    public String category = "movie";

}
