/*
 * Extracts a file extension; a dot before the last slash, as in "/a.b/c", is not taken as one.
 */
package com.wellatra.common.utils;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 带点的扩展名，如 "/a/b.jpg" 得 ".jpg"；没有扩展名时为空串
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot) : "";
    }
}
