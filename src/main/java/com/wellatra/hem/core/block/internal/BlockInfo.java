package com.wellatra.hem.core.block.internal;

/**
 * One main-thread stall: how long the message took and the main thread's stack during it.
 */
public class BlockInfo {
    public long timeCost;
    public String threadStack;

    public BlockInfo(long timeCost, String threadStack) {
        this.timeCost = timeCost;
        this.threadStack = threadStack;
    }
}
