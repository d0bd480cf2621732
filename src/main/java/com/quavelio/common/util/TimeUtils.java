/*
 * Formats timestamps for logs and turns second counts into clock-style durations, using the US
 * locale so the digits and separators do not depend on the device language.
 */
package com.quavelio.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	/**
	 * 当前时间，例如 "2016-02-03 12:30:45.123"，用于日志
	 */
	public static String getCurrentTime() {
		// Each call creates a new formatter, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/**
	 * 把秒数格式化为时长：不足一小时为 "mm:ss"（例如 75 -> "01:15"），否则为 "h:mm:ss"。负数按 0 处理。
	 */
	public static String formatDuration(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// Example: 3725 seconds gives hours 1, minutes 62 % 60 = 2 (3725 % 3600 = 125, 125 / 60 =
		// 2) and secs 5, so the result is "1:02:05".
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}
}
