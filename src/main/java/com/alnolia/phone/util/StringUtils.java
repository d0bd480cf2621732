/*
 * One null-safe emptiness check that delegates to TextUtils.
 */
package com.alnolia.phone.util;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }
}
