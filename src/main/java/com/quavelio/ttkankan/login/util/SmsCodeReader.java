/*
 * Queries the SMS inbox content provider for messages received in the last ten minutes, newest
 * first, and pulls a 4 to 6 digit code from the body of the newest one only. Any read failure or
 * missing match gives null, so callers treat null as "no code available".
 */
package com.quavelio.ttkankan.login.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code out of the newest received SMS.
 */
public class SmsCodeReader {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	/** Messages older than this are not taken as the answer to the current request. */
	private static final long MAX_AGE_MS = 10 * 60 * 1000;

	/** The code is the first run of 4 to 6 digits in the message. */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	/**
	 * The code in the newest SMS of the last ten minutes, or null when there is none or the
	 * messages cannot be read (no permission).
	 */
	public static String extractVerifyCode(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body", "date"},
					"date > ?", new String[]{String.valueOf(System.currentTimeMillis() - MAX_AGE_MS)},
					"date desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			// Only the first row is read, so if the newest message holds no code the result is
			// null even when an older one in the window has one.
			String body = cursor.getString(0);
			if (body == null) {
				return null;
			}
			Matcher matcher = CODE_PATTERN.matcher(body);
			return matcher.find() ? matcher.group(1) : null;
		} catch (RuntimeException e) {
			// SecurityException without the SMS permission, or no SMS provider on the device.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
