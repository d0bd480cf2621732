/*
 * One fixed pool is shared by the whole process, sized to the core count but never below two: one
 * core gives 2 threads, and eight cores give 8.
 */
package com.quavelio.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的后台线程池，执行不需要在主线程做的短任务。
 */
public class CustomThreadPool {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
			Math.max(2, Runtime.getRuntime().availableProcessors()));

	private CustomThreadPool() {
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
