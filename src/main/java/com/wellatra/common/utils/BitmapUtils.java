/*
 * Image helpers for Android bitmaps and files: cutting to circles or rounded corners, greyscale,
 * EXIF rotation, size-limited decoding, and saving or compressing to JPEG. The circle helpers
 * scale first and then paint through getRoundedBitmap. saveBitmapToJpg and compressToFile write
 * into PathUtils' image folder under the app's files directory.
 */
package com.wellatra.common.utils;

import java.io.IOException;

import java.io.ByteArrayOutputStream;

import android.media.ExifInterface;

import android.graphics.Matrix;

import android.graphics.BitmapFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 圆形/圆角、灰度与保存
 */
public class BitmapUtils {

    /** The bitmap scaled to size x size and cut to a circle. */
    public static Bitmap getRoundedCornerBitmap(Context context, int size, Bitmap bitmap) {
        // Null or a non-positive size returns the input as is. The radius is half the side, so for
        // size 100 the 50 px corners meet and form a circle.
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        return getRoundedBitmap(output, scaled, size / 2f);
    }

    /** Paints source into target (sized as target) with corners of radius radiusPx; returns target. */
    public static Bitmap getRoundedBitmap(Bitmap target, Bitmap source, float radiusPx) {
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the source's edge pixels where the target is larger than the source; the
        // source is drawn from the top-left without scaling.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, target.getWidth(), target.getHeight()), radiusPx, radiusPx, paint);
        return target;
    }

    /** A grayscale copy; the source is recycled when recycle is set. */
    public static Bitmap toGrayscale(Bitmap source, boolean recycle) {
        if (source == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 keeps only each pixel's brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(source, 0, 0, paint);
        if (recycle && gray != source) {
            source.recycle();
        }
        return gray;
    }

    /** Saves as JPEG under name in the folder file; returns its path, or null on failure. */
    public static String saveBitmapToFile(File file, Bitmap bitmap, String name) {
        if (file == null || bitmap == null) {
            return null;
        }
        file = new File(file, name);
        // FileOutputStream replaces any file of that name. The JPEG quality is fixed at 90, and
        // the stream closes on leaving the try.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按目标宽高取样解码，避免大图占满内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still meets both requested sides. For a 4000x3000
        // image asked for 1000x700, the sample steps to 2, then to 4 (1000x750), and stops because
        // 8 would give 500 wide. A non-positive request keeps 1, which decodes the full image.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 照片的 EXIF 旋转角度：0、90、180 或 270
     */
    public static int getExifRotation(String path) {
        try {
            // Mirrored and other orientation values, a missing tag and a read error all give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new bitmap turned by degrees, with filtering; the input bitmap is left as it
        // was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 存为应用图片目录下的 name.jpg，返回路径
     */
    public static String saveBitmapToJpg(Context context, Bitmap bitmap, String name) {
        // The name gets .jpg appended and goes to saveBitmapToFile, so reusing a name overwrites
        // the earlier file.
        return saveBitmapToFile(new File(PathUtils.getImageDir(context)), bitmap, name + ".jpg");
    }

    /**
     * 逐步降低 JPG 质量直到不超过 sizeKB，存为新文件并返回路径
     */
    public static String compressToFile(Context context, Bitmap bitmap, int sizeKB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality down by 10 from 100 while the whole kilobytes exceed sizeKB, stopping at
        // 10 even if the image is still too large. Sizes are floored, so 2047 bytes count as 1 KB.
        while (out.size() / 1024 > sizeKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The name is c followed by the current time in milliseconds; an IO failure while writing
        // returns null.
        File file = new File(PathUtils.getImageDir(context), "c" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 圆形头像
     */
    public static Bitmap createAvatarBitmap(Context context, int size, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The same circle cut as getRoundedCornerBitmap, but without the size check.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        return getRoundedBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), scaled, size / 2f);
    }

    /**
     * 图片文件的 {宽, 高}，读不出时为 {0, 0}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Without a readable image the bounds stay negative, and Math.max turns them into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
