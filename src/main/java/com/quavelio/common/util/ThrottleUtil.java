/*
 * A global rate limit: one static timestamp, moved only when a call is allowed through, so
 * throttled calls never extend the window.
 */
package com.quavelio.common.util;

/**
 * 检查方法调用是否在指定的时间间隔
 *
 */
public class ThrottleUtil {
	
	public static long lastCallTime = 0;

	/**
	 * 判断距上次调用是否仍在指定的毫秒内
	 * 
	 * @param milliseconds
	 *            指定的毫秒数
	 * @return 是否限制调用
	 */
	public static boolean isThrottled(final int milliseconds) {
		boolean throttled = false;
		final long currTime = System.currentTimeMillis();
		
		if ((currTime - lastCallTime) < milliseconds) {
			throttled = true;
		} else {
			lastCallTime = System.currentTimeMillis();
		}
		
		return throttled;
	}
}
