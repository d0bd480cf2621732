/*
 * Stores the profile as a map from field to value; writing null removes the entry, and the typed
 * getters turn a missing or unusable value into a default. Every method locks the instance, so
 * LoginApi can update it from reply callbacks while other code reads it.
 */
package com.quavelio.ttkankan.login.sdk;

import java.util.EnumMap;
import java.util.Map;

/**
 * Profile fields of the logged-in user, as LoginApi last received or changed them. Missing
 * fields read as 0 or "".
 */
public class UserInfo2 {

	public enum UserInfoField {
		UserID,
		SessionID,
		/** MD5 of the password, sent back on automatic logins. */
		EncryptedPassword,
		NickName,
		ImgURL,
		/** 1 male, 2 female, 0 unknown. */
		sex,
		/** yyyy-M-d */
		birthday,
	}

	private final Map<UserInfoField, Object> values = new EnumMap<UserInfoField, Object>(UserInfoField.class);

	public synchronized void update(UserInfoField field, Object value) {
		// For example, applyLogin passing a null nickname removes NickName, after which getString
		// returns "".
		if (value == null) {
			values.remove(field);
		} else {
			values.put(field, value);
		}
	}

	/** Numbers as they are, numeric text parsed; anything else gives 0. */
	public synchronized int getInt(UserInfoField field) {
		Object value = values.get(field);
		// A Long is cut down by intValue; text is trimmed before parsing, so " 42" gives 42 and
		// "4a" gives 0.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public synchronized String getString(UserInfoField field) {
		Object value = values.get(field);
		return value == null ? "" : value.toString();
	}

	/**
	 * Package-private, so only code in this package, such as LoginApi's logout, can wipe the
	 * profile.
	 */
	synchronized void clear() {
		values.clear();
	}
}
