/*
 * Single-method callback invoked when an image load ends, receiving the loaded resource.
 */
package com.wellatra.network;

/**
 * 图片加载结束（成功时为加载到的资源，失败时为null）
 */
public interface ImageLoadOverListener {
    boolean onLoadOver(Object resource);
}
