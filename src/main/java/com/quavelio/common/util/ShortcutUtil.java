/*
 * Adds a launcher home-screen shortcut for the given activity at most once. It builds a launch
 * intent, wraps it in the launcher's INSTALL_SHORTCUT broadcast with name and icon, and sends it.
 * The "isInstall" flag in the "InstallShortcut" preferences then makes later calls do nothing.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ShortcutUtil {

	public static void createShortcut(Context context, String name, int icon,
			String packageName, String className) {
		SharedPreferences mPref = context.getSharedPreferences("InstallShortcut", Context.MODE_PRIVATE);
		boolean mIsInstall = mPref.getBoolean("isInstall", false);

		if (!mIsInstall) {
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, icon);
			Intent myIntent = new Intent();
			myIntent.setAction(Intent.ACTION_MAIN);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setClassName(packageName, className);
			// NEW_TASK is required because the launcher starts the activity from outside any task
			// of this app.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			shortcutIntent.putExtra("duplicate", false); // 防止重复创建快捷方式
			context.sendBroadcast(shortcutIntent);

			SharedPreferences.Editor editor = mPref.edit();// 获取编辑器
			// Set after sending whether or not a launcher acted on the broadcast, so no later call
			// retries.
			editor.putBoolean("isInstall", true);
			editor.commit();
		}
	}

}
