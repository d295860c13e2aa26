package com.wellatra.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class PathUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A new file name.jpg in the pictures folder of external storage (created when missing). */
    public static File createImageFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".jpg");
    }
}
