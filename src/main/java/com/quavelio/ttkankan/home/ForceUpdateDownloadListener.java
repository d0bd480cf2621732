/*
 * Listens to the download of an update package. Pause, progress, error and cancel are only logged.
 * On completion the file's MD5 is compared with the one in the version response. A match posts
 * InstallApkRunnable to the handler. A mismatch deletes the file and, while MainActivity's shared
 * pendingState counter allows it, posts RetryDownloadRunnable to start the download again.
 */
package com.quavelio.ttkankan.home;

import android.os.Handler;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.digest.Md5Util;
import com.quavelio.ttkankan.http.response.HttpGetUpdateVersionResponse;
import com.quavelio.ttkankan.support.DownloadTask;

import java.io.File;

/**
 * 更新安装包下载监听
 * 
 * 
 */
class ForceUpdateDownloadListener implements DownloadTask.DownloadListener2 {

	final MainActivity activity;
	final HttpGetUpdateVersionResponse response;
	final Handler handler;
	
	ForceUpdateDownloadListener(MainActivity activity,HttpGetUpdateVersionResponse response,Handler handler){
		this.activity = activity;
		this.response = response;
		this.handler = handler;
	}
	
	@Override
	public void onPaused() {
		Logger2.debug("", "=== 暂停下载");
	}

	@Override
	public void onProgress(int curSize, int totalSize) {
		Logger2.debug("", "=== " + curSize + "  " + totalSize);
	}

	@Override
	public void onComplete(File file) {
		// 下载成功！
		Logger2.debug("", "=== downLoadSuccess  " + file.getAbsolutePath());
		String md5 = Md5Util.fileMd5(file);
		// Install and retry are posted to the Handler rather than run here, so they execute on the
		// thread of that Handler's looper.
		if (md5.equals(response.data.md5)) {
            // 校验通过，安装
            handler.post(new InstallApkRunnable(this,file));
		} else {
            // 删除文件
            file.delete();
            // pendingState is static, so the limit spans listener instances. Starting from 0,
            // counts 1 and 2 retry, giving at most three downloads.
            MainActivity.pendingState++;
            if (MainActivity.pendingState < 3) {
                // 3次重试
                handler.post(new RetryDownloadRunnable(this));
            }
        }

	}

	@Override
	public void onError(int error) {
		Logger2.debug("", "下载失败：code=" + error);
	}

	@Override
	public void onCancel() {
		Logger2.debug("", "取消下载！");
	}

}
