/*
 * Log settings: ENABLED is false, and the log directory path is fixed at class load under
 * StoragePaths.getCacheDir, then passed to DirectoryUtil.ensureDirectory on each request.
 */
package com.quavelio.common.log;

import com.quavelio.common.util.DirectoryUtil;
import com.quavelio.ttkankan.config.StoragePaths;

/**
 * 日志配置
 * 
 */
public class LogConfig {
	/**
	 * 是否启用
	 */
	public static final boolean ENABLED = false;

	/**
	 * 日志目录
	 */
	private static final String LOG_DIR = StoragePaths.getCacheDir() + "/log";

	/**
	 * 返回日志路径，目录不存在时创建
	 */
	public static String getLogDirectory() {
		String logDirectory = LOG_DIR;
		DirectoryUtil.ensureDirectory(logDirectory);
		return logDirectory;
	}
}
