package com.quavelio.common.util;

import java.io.File;

import com.quavelio.common.log.Logger2;

public class FileUtil {
	
	public final static String TAG = FileUtil.class.getSimpleName();
	
	public static void logFileSize(String filePath) {
		// Null or empty paths are logged as missing.
		if (filePath == null || filePath.isEmpty()) {
			Logger2.log(TAG, "File " + filePath  + " is not exist");
			return;
		}

		File file = new File(filePath);
		
		if ( file == null || (! file.exists())) {
			Logger2.log(TAG, "File " + filePath  + " is not exist");
		} else {
			// Size is in whole KB, truncated, so a file under 1024 bytes shows 0KB.
			Logger2.log(TAG, "File " + filePath  + "| size :" + file.length()/1024 +"KB");
		}
	}
}
