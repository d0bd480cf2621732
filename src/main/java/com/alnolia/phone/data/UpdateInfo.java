/*
 * Plain data holder for update details: type, latest URL, version and message.
 */
package com.alnolia.phone.data;

public class UpdateInfo {
    public int type;
    public String latestUrl;
    public String latestVersion;
    public String upgradeMessage;
}
