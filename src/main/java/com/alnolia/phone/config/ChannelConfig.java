/*
 * Holds the channel id in a static field that stays null until init reads it.
 */
package com.alnolia.phone.config;

import android.content.Context;

import com.quavelio.common.util.AppInfo;

/**
 * The distribution channel this build was made for, read from the channelID string resource.
 */
public final class ChannelConfig {

    private static String channel;

    private ChannelConfig() {
    }

    public static void init(Context context) {
        // Calling init again reads the value again.
        channel = AppInfo.getChannelId(context);
    }

    /** The channel id; null before init. */
    public static String getChannel() {
        return channel;
    }
}
