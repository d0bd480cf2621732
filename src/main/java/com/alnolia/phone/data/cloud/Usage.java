/*
 * Int usage figures: used, free, capacity, reserved, peers and maxPeers.
 */
package com.alnolia.phone.data.cloud;

public class Usage {

    public int used;

    public int free;

    public int capacity;

    public int reserved;

    public int peers;

    public int maxPeers;

}
