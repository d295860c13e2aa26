/*
 * Builds storage locations: a jpg file in the public pictures folder on external storage, and
 * named subfolders of the app's private files directory. Each folder is created when missing, and
 * the private folders are returned as absolute paths.
 */
package com.wellatra.common.utils;

import android.content.Context;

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
            // createImageFile only builds the File object; the file itself is not created here.
            dir.mkdirs();
        }
        return new File(dir, name + ".jpg");
    }

    /**
     * 应用私有目录下的子目录（不存在时建立）
     */
    public static String getFilesPathIn(Context context, String sub) {
        // sub is resolved under getFilesDir, for example "voice" for getVoiceDir, so these folders
        // are private to the app.
        File dir = new File(context.getFilesDir(), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilesPath(Context context) {
        return getFilesPathIn(context, "files");
    }

    public static String getCacheImgDir(Context context) {
        return getFilesPathIn(context, "cache_img");
    }

    public static String getImageDir(Context context) {
        return getFilesPathIn(context, "image");
    }

    public static String getVoiceDir(Context context) {
        return getFilesPathIn(context, "voice");
    }
}
