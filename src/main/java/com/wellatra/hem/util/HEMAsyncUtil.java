/*
 * Runs HEM background work one task at a time on a single daemon thread, in the order submitted.
 */
package com.wellatra.hem.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * HEM's one worker thread: collection and upload run here, in submission order.
 */
public class HEMAsyncUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HEM-worker");
            // A daemon thread does not keep the process alive when only HEM work is left.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Future<?> submit(Runnable runnable) {
        // The returned Future lets a caller wait for every earlier task to finish.
        return executor.submit(runnable);
    }
}
