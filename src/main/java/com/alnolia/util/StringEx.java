package com.alnolia.util;

/**
 * String helpers.
 */
public final class StringEx {

    public static final String Empty = "";

    private StringEx() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
