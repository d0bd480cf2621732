/*
 * Restarts the update download by passing the parent listener's version response back to
 * MainActivity.downloadUpdate.
 */
package com.quavelio.ttkankan.home;

/**
 * 重新下载安装包
 * 
 * 
 */
class RetryDownloadRunnable implements Runnable{

	final ForceUpdateDownloadListener parent;
	
	RetryDownloadRunnable(ForceUpdateDownloadListener parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.downloadUpdate(parent.response);
	}

}
