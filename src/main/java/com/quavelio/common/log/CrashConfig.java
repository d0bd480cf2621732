/*
 * Crash settings: an on/off flag, and a crash directory path fixed at class load under
 * StoragePaths.getCacheDir. The path is passed to DirectoryUtil.ensureDirectory on every request.
 */
package com.quavelio.common.log;

import com.quavelio.common.util.DirectoryUtil;
import com.quavelio.ttkankan.config.StoragePaths;

/**
 * 异常配置 1.管理文件目录 2.管理变量开关
 * 
 */
public class CrashConfig {
	public static final boolean ENABLED = true; // 是否启用

	/**
	 * 崩溃日志
	 */
	private static final String CRASH_DIR = StoragePaths.getCacheDir() + "/crash";

	/**
	 * 返回日志路径，目录不存在时创建
	 */
	public static String getCrashDirectory() {
		String crashDirectory = CRASH_DIR;
		DirectoryUtil.ensureDirectory(crashDirectory);
		return crashDirectory;
	}
}
