/*
 * Named, described group holding an array of Keyword entries.
 */
package com.alnolia.phone.data;

public class Group
{
    public String name;
    public String description;
    public Keyword[] keywords;
}
