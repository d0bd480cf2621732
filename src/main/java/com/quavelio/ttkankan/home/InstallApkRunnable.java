/*
 * Runnable posted by the download listener once the MD5 check passes. Running it asks InstallUtil
 * to install the file at its absolute path, using the application context.
 */
package com.quavelio.ttkankan.home;

import com.quavelio.common.app.AppContext;
import com.quavelio.common.util.InstallUtil;

import java.io.File;

/**
 * 安装升级包
 * 
 * 
 */
class InstallApkRunnable implements Runnable{

	final ForceUpdateDownloadListener parent;
	final File file;
	
	InstallApkRunnable(ForceUpdateDownloadListener parent,File file){
		this.parent = parent;
		this.file = file;
	}
	
	@Override
	public void run() {
		InstallUtil.install(AppContext.getContext(), file.getAbsolutePath());
	}

}
