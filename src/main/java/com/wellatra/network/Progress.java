/*
 * Immutable pair of byte counts. A fraction is meaningful only when totalBytes is positive; for
 * example, 512 of 2048 gives 0.25.
 */
package com.wellatra.network;

/**
 * 下载进度：已读字节数与总字节数（总数未知时为 -1）
 */
public class Progress {
    private final long currentBytes;
    private final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
