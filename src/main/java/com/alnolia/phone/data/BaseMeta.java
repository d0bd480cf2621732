/*
 * Base holder of a title and description, extended by FlaggedInfo.
 */
package com.alnolia.phone.data;

public class BaseMeta {

    public String title;

    public String description;

}
