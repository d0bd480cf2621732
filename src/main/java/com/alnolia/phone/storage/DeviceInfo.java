/*
 * Static helpers the phone core calls for device facts. The identifier getters turn a null from
 * the common utilities into "". The version and hashing methods wrap shared utilities, and several
 * support checks all delegate to isDeviceSupported. isAutoPlayEnabled and isAdAllowed also read
 * AppPreferences through the context held by AppController, and treat a missing context as
 * permission granted.
 */
package com.alnolia.phone.storage;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.phone.app.AppController;
import com.alnolia.phone.app2.AppVersion;
import com.quavelio.common.util.DeviceInfoUtil;
import com.quavelio.common.util.NetworkUtil;
import com.quavelio.common.util.PeerIdUtil;
import com.quavelio.common.util.digest.Md5Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Device facts the phone core needs: identifiers, app version, storage and whether the native
 * player runs here, plus hashing for request signatures and a toast helper.
 */
public class DeviceInfo {

	/** Processor types the native player ships for. */
	private static final List<String> SUPPORTED_ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86",
			"x86_64");

	/** The player needs Android 4.0 or newer. */
	private static final int MIN_SDK = 14;

	/** Dialog shown by the storage module; its buttons set this back to null. */
	public static Dialog currentDialog;

	/** Told when the current dialog has been closed by one of its buttons. */
	public interface DialogCallback {
		void onDismiss();
	}

	private DeviceInfo() {
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Null becomes "", so callers can concatenate the id without a null check.
		return id == null ? "" : id;
	}

	/** The IMEI, or "" when it cannot be read. */
	public static String getImei(Context context) {
		String imei = DeviceInfoUtil.getImei(context);
		return imei == null ? "" : imei;
	}

	/** The IMEI, else the Android id, else a fixed placeholder. */
	public static String getDeviceId(Context context) {
		return DeviceInfoUtil.getDeviceId(context);
	}

	/** The Wi-Fi MAC address without colons, or "" when it cannot be read. */
	public static String getMacAddress(Context context) {
		String mac = NetworkUtil.getHardwareId(context);
		return mac == null ? "" : mac;
	}

	/** The device's peer id, as sent with ad requests. */
	public static String getPid(Context context) {
		return PeerIdUtil.getPeerId(context);
	}

	/** The app's version name, e.g. "1.2.0"; "" when the package cannot be read. */
	public static String getProductVersion(Context context) {
		String name = AppVersion.getVersionName(context);
		return name == null ? "" : name;
	}

	/** Lower-case hex MD5 of the UTF-8 text, as used in request signatures. */
	public static String hash(String text) {
		return Md5Util.md5(text);
	}

	/** Key of a play address request: the hash of the salted parameters. */
	public static String computeKey(String text) {
		return hash(text);
	}

	/** Ad tracking id of a device identifier: the hash of its lower-case form; "" for none. */
	public static String toMuid(String deviceId) {
		if (TextUtils.isEmpty(deviceId)) {
			return "";
		}
		// Lower-casing with Locale.US keeps the hash the same whatever the device language, so
		// "ABC" and "abc" give the same id.
		return hash(deviceId.toLowerCase(Locale.US));
	}

	/** Human readable size: 512 gives "512B", 1536 "1.5KB", 3145728 "3.0MB". */
	public static String formatBytes(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		double value = bytes;
		// Starts at -1 because bytes of 1024 or more always make at least one pass.
		int unit = -1;
		// The cap stops at TB: 2^50 bytes divides four times to 1024 and prints "1024.0TB" instead
		// of going past the last unit.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot on devices whose language uses a comma.
		return String.format(Locale.US, "%.1f%s", value, units[unit]);
	}

	public static boolean isStorageAvailable() {
		// Only the fully mounted state counts; read-only media gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether the native player runs on this device (Android version and processor type). */
	public static boolean isDeviceSupported() {
		if (Build.VERSION.SDK_INT < MIN_SDK) {
			return false;
		}
		// Before Lollipop only two ABI fields exist; the second may be empty, which never matches.
		String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS
				: new String[] {Build.CPU_ABI, Build.CPU_ABI2};
		for (String abi : abis) {
			if (SUPPORTED_ABIS.contains(abi)) {
				return true;
			}
		}
		return false;
	}

	/** Same as isDeviceSupported. */
	public static boolean isSupported() {
		return isDeviceSupported();
	}

	/** Same as isDeviceSupported. */
	public static boolean isPlaybackSupported() {
		return isDeviceSupported();
	}

	/** Whether the media module can be started; same as isDeviceSupported. */
	public static boolean supportsMedia() {
		return isDeviceSupported();
	}

	/** Whether videos may be played on demand in the float player; same as isDeviceSupported. */
	public static boolean isVodEnabled() {
		return isDeviceSupported();
	}

	/**
	 * Lists may start videos by themselves when the player runs here and the user has not turned it
	 * off.
	 */
	public static boolean isAutoPlayEnabled() {
		if (!isDeviceSupported()) {
			return false;
		}
		Context context = AppController.getInstance().getContext();
		// With no context the answer is true, as long as the player runs on this device.
		return context == null || AppPreferences.getInstance(context).isAutoPlay();
	}

	/** Ads are shown unless the channel is marked VIP. */
	public static boolean isAdAllowed() {
		Context context = AppController.getInstance().getContext();
		// Also true when no context is available.
		return context == null || !AppPreferences.getInstance(context).isMarkChannelVip();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
