/*
 * Reports a finished download to its listener on the looper thread this handler is bound to; the
 * message content is ignored and every value is read from the owner.
 */
package com.quavelio.common.download;

import android.os.Handler;
import android.os.Message;

/**
 * 将下载结果回调给监听者
 */
class DownloadHandler extends Handler {
	final FileDownloadThread owner;
	
	DownloadHandler(FileDownloadThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.listener != null){ 
			owner.listener.onDownloadFinished(owner.id, owner.url, owner.savePath,
					owner.success, owner.responseCode);
		}
	}
}
