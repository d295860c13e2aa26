/*
 * Detects main-thread stalls. start hooks the main looper's message logging; each dispatch start
 * posts sampler on the loop handler after the block threshold, and each dispatch end cancels it. A
 * message that ran at least the threshold is packed into a BlockInfo and handed to
 * AppBlockContext.onBlock on the writer handler.
 */
package com.wellatra.hem.core.block;

import android.content.Context;
import android.os.Looper;
import android.util.Printer;

import com.wellatra.hem.core.block.internal.BlockInfo;

/**
 * Main-thread stall monitor: the main looper's message log marks the start and end of each
 * message; a message that runs past the block threshold is reported with the main thread's stack,
 * sampled on the "loop" thread once the threshold has passed.
 */
public class HEMBlock {
    /**
     * The application context is stored, so a passed Activity is not held.
     */
    private final Context context;
    private final AppBlockContext blockContext;
    private long startTime;
    /**
     * This is volatile because the loop thread writes it and the main thread reads it when the
     * message ends.
     */
    private volatile String stack;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The sampler captures the main thread's stack at the moment it runs, which is while
            // the slow message is still executing.
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append('\n');
            }
            stack = sb.toString();
        }
    };

    private HEMBlock(Context context, AppBlockContext blockContext) {
        this.context = context.getApplicationContext();
        this.blockContext = blockContext;
    }

    public static HEMBlock install(Context context, AppBlockContext blockContext) {
        return new HEMBlock(context, blockContext);
    }

    public void start() {
        // This replaces any printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    startTime = System.currentTimeMillis();
                    stack = null;
                    // The stack is reset so a sample from an earlier message is never reported.
                    // The sampler fires only if this message is still running after the threshold.
                    HandlerThreadFactory.getLoopHandler().postDelayed(sampler, blockContext.provideBlockThreshold());
                } else if (x.startsWith("<<<<<")) {
                    // A message that ends before the threshold cancels the sampler, so no stack is
                    // captured for fast messages.
                    HandlerThreadFactory.getLoopHandler().removeCallbacks(sampler);
                    final long cost = System.currentTimeMillis() - startTime;
                    // For example, with a 3000 ms threshold a 3500 ms message is reported with the
                    // stack taken at about 3000 ms, while a 2900 ms message is dropped.
                    if (cost >= blockContext.provideBlockThreshold()) {
                        // The stack can still be null if the sampler had not run yet, so an empty
                        // string is sent instead.
                        final BlockInfo info = new BlockInfo(cost, stack == null ? "" : stack);
                        // onBlock runs on the writer handler, keeping collection off the main
                        // thread.
                        HandlerThreadFactory.getWriterHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                blockContext.onBlock(context, info);
                            }
                        });
                    }
                }
            }
        });
    }
}
