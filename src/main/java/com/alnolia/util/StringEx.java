/*
 * Gives an empty-string constant and a check true for null or zero-length strings.
 */
package com.alnolia.util;

import android.text.TextUtils;

/**
 * String helpers.
 */
public final class StringEx {

    public static final String Empty = "";

    private StringEx() {
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
