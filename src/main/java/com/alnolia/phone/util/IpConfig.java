/*
 * Static holder of the public-IP text; readers must allow for null.
 */
package com.alnolia.phone.util;

/**
 * What is known about the device's public IP address (address and region), as text; null until
 * an IP lookup has filled it in.
 */
public class IpConfig {

    public static String ipInfo;

    private IpConfig() {
    }
}
