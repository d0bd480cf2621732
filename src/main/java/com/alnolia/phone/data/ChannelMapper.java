/*
 * Turns a channel id into an int code through AnalyticsKeys.TypeCodes, with -1 as the single value
 * for every failure.
 */
package com.alnolia.phone.data;

import com.alnolia.phone.constants.AnalyticsKeys;

/**
 * Maps a channel id to its movie type code.
 */
class ChannelMapper {

    /**
     * A channel name ("movie", "anime"...) or a numeric id gives its code; an empty or unknown
     * one gives -1.
     */
    static int toMovieCode(String channelId) {
        if (channelId == null || channelId.length() == 0) {
            return -1;
        }
        // Integer.parseInt also throws NumberFormatException on a null string, so a null or
        // non-numeric code from toTypeCode ends as -1 as well.
        try {
            return Integer.parseInt(AnalyticsKeys.TypeCodes.toTypeCode(channelId));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
