/*
 * Null-safe path checks over java.io.File; a null or empty path is never treated as a directory.
 */
package com.quavelio.common.util;

import java.io.File;

/**
 * Directory checks and creation.
 */
public class DirectoryUtil {

	/** Creates the directory and any missing parents; returns whether it exists afterwards. */
	public static boolean createDirs(String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		File dir = new File(path);
		// isDirectory is checked first because mkdirs reports false for a directory that already
		// exists; a plain file at the path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean dirExists(String path) {
		return path != null && !path.isEmpty() && new File(path).isDirectory();
	}

	/** Creates the directory when it is missing. */
	public static void ensureDirectory(String path) {
		createDirs(path);
	}
}
