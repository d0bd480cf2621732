/*
 * Adds an enabled flag and a message to the inherited title and description.
 */
package com.alnolia.phone.data;

public class FlaggedInfo extends BaseMeta {

    public boolean enabled;

    public String message;

}
