/*
 * Int counters for total, free and used space, upload and download speed, and task count.
 */
package com.alnolia.phone.data.cloud;

public class SpaceStats {

    public int totalSpace;

    public int freeSpace;

    public int usedSpace;

    public int uploadSpeed;

    public int downloadSpeed;

    public int taskCount;

}
