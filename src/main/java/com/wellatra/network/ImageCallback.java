/*
 * Callback for a finished bitmap load; onBitmapReady only forwards to onImageLoaded, so
 * implementations need supply just that one method.
 */
package com.wellatra.network;

import android.graphics.Bitmap;

/**
 * 图片以Bitmap加载完成的回调；返回true表示调用方已自行处理该Bitmap
 */
public interface ImageCallback {
    boolean onImageLoaded(String url, Bitmap bitmap);

    /** The name GlideUtils calls. */
    default boolean onBitmapReady(String url, Bitmap bitmap) {
        return onImageLoaded(url, bitmap);
    }
}
