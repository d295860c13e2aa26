package com.wellatra.network;

import java.io.File;

/**
 * 下载任务监听器
 */

public interface DownloadListener {

    /**
     * 下载进度的通知方法
     * @param progress 当前下载进度
     */
    void onProgress(Progress progress);

    /**
     * 下载完成的回调方法
     * @param file 下载完成后的文件
     */
    void onComplete(File file);

    /**
     * 下载异常的通知方法
     * @param e 下载过程中的异常
     */
    void onError(Exception e);
}
