/*
 * Keeps two long-lived background threads, named loop and writer, each running a Looper, and hands
 * out a Handler bound to each. Both threads start when the class is first initialized, and nothing
 * here quits them.
 */
package com.wellatra.hem.core.block;

import android.os.Handler;
import android.os.HandlerThread;

final class HandlerThreadFactory {

    static class HandlerThreadWrapper {

        private Handler handler = null;

        public HandlerThreadWrapper(String name) {
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            HandlerThread ht = new HandlerThread("HEMBlock-" + name);
            ht.start();
            handler = new Handler(ht.getLooper());
        }

        public Handler getHandler() {
            return handler;
        }
    }

    private static HandlerThreadFactory.HandlerThreadWrapper loopWrapper = new HandlerThreadFactory.HandlerThreadWrapper("loop");
    private static HandlerThreadFactory.HandlerThreadWrapper writerWrapper = new HandlerThreadFactory.HandlerThreadWrapper("writer");

    /**
     * Handler of the "loop" thread
     */
    public static Handler getLoopHandler() {
        return loopWrapper.getHandler();
    }

    /**
     * Handler of the "writer" thread
     */
    public static Handler getWriterHandler() {
        return writerWrapper.getHandler();
    }
}
