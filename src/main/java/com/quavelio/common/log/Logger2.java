/*
 * Static entry points that each map to an android.util.Log priority and share one print path; log
 * and debug both use DEBUG, and w and warn both use WARN.
 */
package com.quavelio.common.log;

import android.util.Log;

/**
 * Static tagged logging for the app. Lines go to logcat and, when LogConfig.ENABLED and once
 * LogManager has opened a log file, to that file too.
 */
public class Logger2 {

	private Logger2() {
	}

	/** Plain log line, at debug level. */
	public static void log(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		print(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void warn(String tag, String msg) {
		print(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	private static void print(int priority, String tag, String msg) {
		// A null message becomes the text null for both logcat and the file; a null tag is blanked
		// only for logcat, while the file line shows it as null through string concatenation.
		String text = msg == null ? "null" : msg;
		Log.println(priority, tag == null ? "" : tag, text);
		if (LogConfig.ENABLED) {
			LogManager.getInstance().write(priority, tag, text);
		}
	}
}
