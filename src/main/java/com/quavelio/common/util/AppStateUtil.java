/*
 * Answers whether the app is in the foreground by scanning ActivityManager's running process list
 * rather than by tracking activities.
 */
package com.quavelio.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in front of the user.
 */
public class AppStateUtil {

	/**
	 * True when a process of this package runs with foreground importance.
	 */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// startsWith also matches this package's extra processes named like package:service,
			// so any of them in the foreground counts.
			if (process.processName != null && process.processName.startsWith(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
