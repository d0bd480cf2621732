/*
 * Reports on-disk size: logFileSize logs one file's size in whole kilobytes through Logger2, and
 * getSize returns raw bytes, recursing into directories.
 */
package com.quavelio.common.util;

import java.io.File;

import com.quavelio.common.log.Logger2;

public class FileUtil {
	
	public final static String TAG = FileUtil.class.getSimpleName();
	
	public static void logFileSize(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			Logger2.log(TAG, "File " + filePath  + " is not exist");
			return;
		}

		File file = new File(filePath);
		
		if ( file == null || (! file.exists())) {
			Logger2.log(TAG, "File " + filePath  + " is not exist");
		} else {
			// Integer division truncates, so a 1500-byte file logs as 1KB and any file under 1024
			// bytes as 0KB.
			Logger2.log(TAG, "File " + filePath  + "| size :" + file.length()/1024 +"KB");
		}
	}

	/**
	 * Bytes under path: a file's length, or the sum over a directory's tree. A missing path is 0.
	 */
	public static long getSize(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for an unreadable directory, which then adds 0 to the total.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child.getAbsolutePath());
			}
		}
		return size;
	}
}
