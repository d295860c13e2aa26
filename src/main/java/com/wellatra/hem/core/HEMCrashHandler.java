package com.wellatra.hem.core;

import android.content.Context;

import com.wellatra.hem.util.HEMAsyncUtil;
import com.wellatra.hem.util.HEMDataCollectUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * Stores an uncaught exception as a "Crash" record, then hands it to the handler that was there
 * before.
 */
public class HEMCrashHandler implements Thread.UncaughtExceptionHandler {
    private static HEMCrashHandler instance = new HEMCrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static HEMCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter detail = new StringWriter();
        e.printStackTrace(new PrintWriter(detail));
        HEMDataCollectUtil.collectCrashData(String.valueOf(e), detail.toString());
        try {
            // the record is written on HEM's worker; wait for it before the process goes down
            HEMAsyncUtil.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(3, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
