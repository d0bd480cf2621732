/*
 * Downloads one URL to a file on a shared pool of eight workers: startDownload submits the object
 * as a Runnable, run streams the response into a temp file and renames it onto the save path, then
 * an empty message makes DownloadHandler report fields such as success, responseCode and url.
 * cancel clears the listener and cancels the future.
 */
package com.quavelio.common.download;

import android.os.Handler;

import com.quavelio.common.log.Logger2;
import com.quavelio.common.util.ShellCommand;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileDownloadThread extends Thread{

	private static final String       TAG = "HttpFileThread";
	private static final String TEMP_SUFFIX = ".tmp";
	private static final int THREAD_COUNT = 8;
	/**
	 * The first id issued is 1, which keeps ids apart from the -1 and -2 codes returned by
	 * startDownload.
	 */
	private static int idCounter = 0;
	/**
	 * These locks are shared by all instances and serialize temp-file cleanup and the
	 * delete-then-rename step across concurrent downloads.
	 */
	private static Object saveLock = new Object();
	private static Object renameLock = new Object();
	private static ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
	
	int      id                 = 0;
	int		 responseCode;
	boolean  success            = false;
	private long totalSize  = 0;
	private long downloadedSize  = 0;
	String     url;
	String     savePath;
	private     String     tmpPath;
	private volatile Future<?> future;
	/**
	 * The handler is created during construction, so callbacks run on the looper of the thread
	 * that builds the download.
	 */
	Handler    handler            = new DownloadHandler(this);
	DownloadListener2 listener;

	
	public FileDownloadThread( String url, String savePath, DownloadListener2 listener) {
		id = nextId();
		this.url = url;
		this.savePath = savePath;
		this.listener = listener;
		// For example, /a/b.apk becomes /a/b.apk_<current millis>.tmp beside the target, so the
		// final rename stays within one directory.
		tmpPath = savePath + "_" + String.valueOf(System.currentTimeMillis()) + TEMP_SUFFIX;
	}
	public static int nextId(){
		idCounter++;
		return idCounter;
	}
	
	/**
	 * 
	 *提交下载任务，返回下载ID；地址为空返回-1，线程已在运行返回-2
	 */
	public int startDownload() {
		int ret = id;
		if (url.trim().equals("")) {
			ret = -1;
		} else if (isAlive() || (future != null && !future.isDone())) {
			ret = -2;
		} else {

			future = executor.submit(this);
		}

		return ret;
	}
	
	/**
	 * 
	 *取消下载
	 */
	public void cancel(){
		// Clearing the listener first makes DownloadHandler skip the callback even if run still
		// posts its message.
		this.listener = null;
		if (!isInterrupted()) {
			interrupt();
		}
		// The volatile field is read once; cancel(true) interrupts the pool worker that is
		// actually executing run.
		Future<?> f = future;
		if (f != null) {
			f.cancel(true);
		}
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public long getDownloadedSize(){
		return downloadedSize;
	}

	
	/**
	 * 
	 *下载文件
	 */
	public void run() {

		success = false;

		totalSize = 0;
		downloadedSize = 0;

		Logger2.log(TAG, "mSavePath = "+savePath);

		// 新建文件目录
		File pathFile = new File(savePath.substring(0,
				savePath.lastIndexOf('/')));

		// The directory is everything before the last '/', so savePath must contain one; if the
		// directory cannot be created, the listener is told of failure.
		if ((!pathFile.exists()) && (!pathFile.mkdirs())) {

			handler.obtainMessage().sendToTarget();

		} else {

			synchronized (saveLock) {
				File destFile = new File(savePath);

				// 如果之前存在临时文件，首先清除掉
				File tmpFile = new File(tmpPath);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}

			// 开始进行文件下载
			byte[] data = new byte[1024];
			int len = 0;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;

			try {

				HttpURLConnection conn = (HttpURLConnection) new URL(
						url.trim()).openConnection();
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);

				conn.connect();

				totalSize = conn.getContentLength();
				responseCode = conn.getResponseCode();

				bis = new BufferedInputStream(conn.getInputStream());
				fos = new FileOutputStream(tmpPath);

				while ((len = bis.read(data)) != -1) {

					// Thread.interrupted checks and clears the current worker's flag, and throwing
					// here routes cancellation into the InterruptedException branch.
					if (this.interrupted()) {
						throw new InterruptedException();
					}
					fos.write(data, 0, len);

					downloadedSize += len;
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 下载成功后，将临时文件改名为数据文件
				boolean renameRet = true;
				// Any existing target is removed before the temp file is renamed onto it; a false
				// renameTo marks the download failed.
				synchronized (renameLock) {
					File destFile = new File(savePath);
					File tmpFile = new File(tmpPath);
					if (destFile.exists()) {
						destFile.delete();
					}
					renameRet = tmpFile.renameTo(destFile);

					if (renameRet && !savePath.toLowerCase().contains("sdcard")) {
						ShellCommand.execute(new String[]{"chmod", "644", savePath});
					}
				}
				if (renameRet) {
					success = true;
					Logger2.log(TAG, "Success in get " + url);
				} else {
					success = false;
					Logger2.log(TAG, "faile in get " + url + ", as failed to rename tmp file");
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				success = false;
				// The listener then receives "cancel" here, or an empty string below, in place of
				// the original address.
				url = "cancel";
				Logger2.log(TAG, "Exception in get " + url);
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
				url = "";
				Logger2.log(TAG, "Exception in get " + url);
			}

			// On failure the streams are closed again, which has no effect if already closed, and
			// the partial temp file is deleted.
			if (!success) {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				File tmpFile = new File(tmpPath);
				tmpFile.delete();
			}

			handler.obtainMessage().sendToTarget();
		}
	}

	public interface DownloadListener2 {
		public void onDownloadFinished(int downloadID, String url,
				String savingPath, boolean success, int responseCode);
	}
}
