/*
 * Plain holder of a bound device's pid, its name and its size text.
 */
package com.alnolia.phone.data.cloud;

/**
 * One device bound to the cloud account. size arrives as a byte count and is replaced by its
 * formatted text once listed.
 */
public class Peer {

    public String pid;

    public String name;

    public String size;

}
