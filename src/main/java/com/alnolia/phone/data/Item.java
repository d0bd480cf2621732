/*
 * Plain data holder for a named link with an integer type.
 */
package com.alnolia.phone.data;

public class Item {

    public String name;

    public String link;

    public int type;

}
