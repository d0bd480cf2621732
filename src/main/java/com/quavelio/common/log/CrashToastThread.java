/*
 * Shows a short crash toast with the message and logs it, on its own thread. Looper.prepare must
 * come first because Toast needs a looper on the calling thread, and loop keeps this thread
 * running so the toast can show.
 */
package com.quavelio.common.log;

import android.os.Looper;
import android.widget.Toast;

/**
 * 用来在单独的线程中显示出错提示Toast
 */
class CrashToastThread extends Thread {
	final CrashHandler outer;
	final String message;


	CrashToastThread(CrashHandler outer, String message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(outer.context, "程序出错啦:" + this.message, Toast.LENGTH_SHORT).show();
		Logger2.log("CrashHandler", "exception :" + this.message);
		Looper.loop();
	}
}
