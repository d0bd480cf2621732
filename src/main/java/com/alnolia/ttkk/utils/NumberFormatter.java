/*
 * A static count formatter. formatPlayNum and formatCommentNum are aliases of format, and withUnit
 * does the rounding for both units.
 */
package com.alnolia.ttkk.utils;

import java.util.Locale;

/**
 * Formats counts (plays, comments) for display: below 10 000 as they are, then in units of
 * 万 (10 000) or 亿 (100 000 000) with one decimal, e.g. 12345 gives "1.2万".
 */
public class NumberFormatter {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    private NumberFormatter() {
    }

    public static String format(long number) {
        // Negative numbers also take this branch and print as they are.
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        }
        // For example, 99,999,999 stays in 万: 9999.9999 floors to 9999.9 and shows as "9999.9万".
        if (number < HUNDRED_MILLION) {
            return withUnit(number / (double) TEN_THOUSAND, "万");
        }
        return withUnit(number / (double) HUNDRED_MILLION, "亿");
    }

    /**
     * Play count, formatted as {@link #format}.
     */
    public static String formatPlayNum(long number) {
        return format(number);
    }

    /**
     * Comment count, formatted as {@link #format}.
     */
    public static String formatCommentNum(long number) {
        return format(number);
    }

    private static String withUnit(double value, String unit) {
        // Rounded down to one decimal so 99999 never shows as "10.0万"; a trailing ".0" is dropped.
        double floored = Math.floor(value * 10) / 10;
        // A whole value prints without a decimal; for example, 20000 gives 2.0 and then "2万".
        if (floored == Math.floor(floored)) {
            return String.format(Locale.US, "%d%s", (long) floored, unit);
        }
        // The value is already floored to one decimal, so %.1f has nothing left to round up.
        return String.format(Locale.US, "%.1f%s", floored, unit);
    }
}
