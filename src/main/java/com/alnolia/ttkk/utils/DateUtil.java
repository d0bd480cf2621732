/*
 * Turns epoch times and counts of seconds into text. Each call builds its own SimpleDateFormat
 * with the US locale, so calls share no formatter state, and digits and names do not follow the
 * device language.
 */
package com.alnolia.ttkk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times and durations with SimpleDateFormat patterns.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * Formats a time given in milliseconds since the epoch, in the device's time zone.
     */
    public static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return format.format(new Date(millis));
    }

    /**
     * Formats a time given in seconds since the epoch, as the server sends it, in the device's
     * time zone.
     */
    public static String formatTime(String pattern, int seconds) {
        // Widened to long before multiplying, so large second counts do not overflow int; for
        // example, 1,500,000,000 s becomes 1,500,000,000,000 ms.
        return format(pattern, seconds * 1000L);
    }

    /**
     * Formats a duration given in seconds, e.g. "mm:ss" gives 125 as "02:05". The fields count
     * from zero in UTC, so an hour field wraps after 24 hours and a minute field after 60 minutes.
     */
    public static String formatDuration(String pattern, int seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC stops the device's offset from UTC from shifting the duration's fields.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000L));
    }
}
