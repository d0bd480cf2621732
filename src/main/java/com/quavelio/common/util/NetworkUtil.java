/*
 * Stateless network checks built on one private lookup of the active NetworkInfo, plus a Wi-Fi MAC
 * reader. Every check answers false when the connectivity service or the active network is
 * missing.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Network state checks.
 */
public class NetworkUtil {

	/** Placeholder MAC that newer systems report instead of the real one. */
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when an active network exists and is connected. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** Same as isNetworkAvailable. */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the active network's type counts, so with both radios up just one of
		// isWifiConnected and isMobileConnected is true; other types such as ethernet make both
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * The Wi-Fi MAC address without colons, or null when it cannot be read.
	 */
	public static String getHardwareId(Context context) {
		try {
			// A null at any step falls through to the empty check below, so a missing service or
			// connection info gives null rather than an exception.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			if (TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
				return null;
			}
			// For example aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
			return mac.replace(":", "").toUpperCase();
		} catch (SecurityException e) {
			return null;
		}
	}
}
