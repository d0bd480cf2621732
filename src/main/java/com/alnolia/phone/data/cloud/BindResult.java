/*
 * Cloud bind reply that adds a name, a finished flag and a count to the inherited error fields.
 */
package com.alnolia.phone.data.cloud;

public class BindResult extends CloudApi {

    public String name;

    public boolean finished;

    public int count;

}
