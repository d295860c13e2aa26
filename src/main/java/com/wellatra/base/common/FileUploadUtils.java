package com.wellatra.base.common;

import android.content.Context;

import com.wellatra.base.common.oss.OssUtils;

/**
 * 文件上传入口：上传到对象存储（OssUtils），结果以OnUploadOverlistener回调
 */
public class FileUploadUtils {

    public interface OnUploadOverlistener {
        /** percent is a fraction of totalSize, e.g. 0.25 */
        void onProgress(long totalSize, float percent);

        void onSuccess(String url);

        void onFailure(String reason);
    }

    /**
     * The upload type the server gives (key_upload_type, 2 by default) names the storage; object storage is the
     * one this app has, so every type initialises it.
     */
    public static void init(Context context) {
        OssUtils.initOss(context);
    }

    public static String generateFileName() {
        return OssUtils.generateFileName();
    }

    public static void uploadFile(String prefix, String fileName, String filePath, OnUploadOverlistener listener) {
        OssUtils.uploadFile(prefix, fileName, filePath, listener);
    }

    public static String getWebpUrl(String url) {
        return OssUtils.thumbnailUrl(url);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return OssUtils.resizeImageUrl(url, width, height);
    }
}
