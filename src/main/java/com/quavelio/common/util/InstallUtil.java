/*
 * Opens the package installer for an apk file by sending a VIEW intent with the apk MIME type and
 * a file Uri.
 */
package com.quavelio.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起系统安装界面安装 apk
 */
public class InstallUtil {

	/**
	 * apkPath 不存在时什么也不做
	 */
	public static void install(Context context, String apkPath) {
		File apk = new File(apkPath);
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context, such as the application context, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
