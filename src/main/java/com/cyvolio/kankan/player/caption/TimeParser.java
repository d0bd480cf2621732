/*
 * Turns a subtitle timestamp into milliseconds. The format's letter groups name the fields, and
 * the value's digit groups are read against them in the same order. A field whose name matches
 * none of the branches adds nothing.
 */
package com.cyvolio.kankan.player.caption;

/**
 * 按格式解析字幕时间戳，结果在 millis 中（毫秒）。
 * <p>
 * The format names the fields in order, as "hh:mm:ss,ms" (SRT, "00:01:02,500") or "h:mm:ss.ms"
 * (SSA/ASS, "0:01:02.50"). The digits after the seconds are a decimal fraction of a second, so
 * ",500" and ".50" both give 500 ms. A value that does not fit the format throws
 * IllegalArgumentException (NumberFormatException).
 */
public class TimeParser {

	/** 解析结果，毫秒 */
	public int millis;

	public TimeParser(String format, String value) {
		String[] fields = format.split("[^a-z]+");
		String[] parts = value.trim().split("[^0-9]+");
		if (parts.length != fields.length) {
			throw new IllegalArgumentException("time \"" + value + "\" does not match " + format);
		}
		long result = 0;
		for (int i = 0; i < fields.length; i++) {
			String part = parts[i];
			int number = Integer.parseInt(part);
			if (fields[i].startsWith("h")) {
				result += number * 3600000L;
			} else if (fields[i].equals("mm")) {
				result += number * 60000L;
			} else if (fields[i].startsWith("s")) {
				result += number * 1000L;
			} else if (fields[i].equals("ms")) {
				// A fraction of a second: scale the digits to three places.
				double scale = Math.pow(10, part.length());
				// The digit count sets the scale. "500" gives 500 × 1000 / 1000 = 500 ms, "50"
				// gives 50 × 1000 / 100 = 500 ms and "5" gives 5 × 1000 / 10 = 500 ms.
				result += Math.round(number * 1000 / scale);
			}
		}
		millis = (int) result;
	}
}
