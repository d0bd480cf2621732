/*
 * Returns the last lenth digits of the current epoch-millisecond clock.
 */
package com.quavelio.common.util;

public class TimeUtil {
	public static String getTimestampSuffix(int lenth) {
		String time = String.format("%s", System.currentTimeMillis());
		return time.substring(time.length() - lenth);
	}
}
