/*
 * Runs posted Runnables one at a time, in the order they are posted, on one background
 * HandlerThread that is created along with the lazily built singleton.
 */
package com.wellatra.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 单线程轻量级任务执行器
 */
public class AsynTaskExeUtils {

    private static AsynTaskExeUtils instance;
    private static final Object lock = new Object();

    public static AsynTaskExeUtils getInstance() {
        // The lock makes concurrent first calls create only one instance, and so only one thread.
        synchronized (lock) {
            if (instance == null) {
                instance = new AsynTaskExeUtils();
            }
            return instance;
        }
    }

    private Handler handler;

    private AsynTaskExeUtils() {
        HandlerThread ht = new HandlerThread("LightTaskThread");
        ht.start();
        handler = new Handler(ht.getLooper());
    }

    public void post(Runnable run) {
        handler.post(run);
    }
}
