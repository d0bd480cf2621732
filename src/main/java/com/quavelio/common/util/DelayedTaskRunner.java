/*
 * Reposts a task on one shared handler, dropping its pending posts so that only the latest delay
 * counts.
 */
package com.quavelio.common.util;

import android.os.Handler;

public class DelayedTaskRunner {

	private static Handler handler = new MainHandler();

	public static void postDelayedTask (Runnable task, int delayMillis) {
		handler.removeCallbacks(task);
		handler.postDelayed(task, delayMillis);
	}
	
}
