/*
 * Runs tasks on one shared cached thread pool, which creates threads on demand and reuses idle
 * ones.
 */
package com.wellatra.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorsUtils {

	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(final Runnable task) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				task.run();
			}
		});
	}
}
