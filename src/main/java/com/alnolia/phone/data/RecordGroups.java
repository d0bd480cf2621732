/*
 * Three arrays of keywords: featured, latest and recommended.
 */
package com.alnolia.phone.data;

public class RecordGroups {

    public Keyword[] featured;

    public Keyword[] latest;

    public Keyword[] recommended;

}
