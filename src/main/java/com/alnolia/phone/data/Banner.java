/*
 * Plain data holder for one banner's link, title and position.
 */
package com.alnolia.phone.data;

public class Banner {

    public String url;

    public String title;

    public int position;


}
