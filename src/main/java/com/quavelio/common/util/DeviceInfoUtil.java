/*
 * Stateless helpers that read device identity from TelephonyManager and Settings.Secure, screen
 * size from the context's DisplayMetrics and the storage path from Environment. getDeviceId layers
 * its fallbacks over getImei.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Device identity, screen size and storage root.
 */
public class DeviceInfoUtil {

	/** Used when neither the IMEI nor the Android id can be read. */
	private static final String UNKNOWN_DEVICE_ID = "000000000000000";

	/**
	 * The IMEI, or null when the telephony service gives none (no permission, no radio).
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service gives null here, and the catch covers a missing
			// phone-state permission, so callers only ever see a string or null.
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The IMEI, else the Android id, else a fixed placeholder; never null.
	 */
	public static String getDeviceId(Context context) {
		String id = getImei(context);
		// isEmpty treats an empty IMEI like a missing one, so the Android id is tried in both
		// cases.
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return TextUtils.isEmpty(id) ? UNKNOWN_DEVICE_ID : id;
	}

	/** Android release, e.g. "4.4.2". */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getScreenWidth(Context context) {
		// Pixel values are read fresh on each call and not cached.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** Path of the external storage root, e.g. "/storage/emulated/0". */
	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
