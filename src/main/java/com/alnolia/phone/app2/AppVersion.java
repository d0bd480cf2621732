/*
 * Reads this application's own version code, version name and label through the given Context, and
 * holds constants for an update server and APK file name. Each lookup is a static call; a failed
 * package lookup is logged as a warning instead of thrown, so the caller gets the default value.
 */
package com.alnolia.phone.app2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alnolia.logging.Logger;
import com.alnolia.util.StringEx;
import com.quavelio.app.AppResources;

public class AppVersion
{
	private static final Logger logger = Logger.getLogger(AppVersion.class);

	// APK更新服务器
	public static final String UPDATE_SERVER_URL = "http://update.example/";

	// 应用文件名称
	public static final String APK_FILE_NAME = "player.apk";

	public static final String APK_NAME = "player.apk";

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return int 对应与AndroidManifest.xml中versionCode
	 */
	public static int getVersionCode(Context context)
	{
		// Stays -1 as the result when the package manager cannot find this package.
		int versionCode = -1;
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			logger.warn(e);
		}

		return versionCode;
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 * @return String 对应与AndroidManifest.xml中的versionName
	 */
	public static String getVersionName(Context context)
	{
		// Stays the empty string when the package lookup fails, which getShortVersionName then
		// returns unchanged.
		String versionName = "";
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			logger.warn(e);
		}

		return versionName;
	}

	public static String getShortVersionName(Context context)
	{
		String name = getVersionName(context);
		if (!StringEx.isNullOrEmpty(name))
		{
			// Keeps the first three characters, so "2.3.1" becomes "2.3"; a name shorter than
			// three characters makes substring throw.
			name = name.substring(0, 3);
		}
		return name;
	}

	/**
	 * 获取应用名称
	 * 
	 * @param context
	 */
	public static String getAppName(Context context)
	{
		return context.getResources().getText(AppResources.StringIds.app_name).toString();
	}

}
