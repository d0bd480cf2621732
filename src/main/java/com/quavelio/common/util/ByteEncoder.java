/*
 * Wraps android.util.Base64 with URL-safe flags: bytes FB FF give -_8 rather than +/8=.
 */
package com.quavelio.common.util;

import android.util.Base64;

/**
 * Encodes bytes as text that can stand in a URL path.
 */
public class ByteEncoder {

	/** URL-safe Base64 without padding or line breaks. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
