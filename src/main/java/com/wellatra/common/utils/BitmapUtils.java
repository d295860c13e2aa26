package com.wellatra.common.utils;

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
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(source, 0, 0, paint);
        if (recycle && gray != source) {
            source.recycle();
        }
        return gray;
    }

    /** Saves as JPEG into file; returns its path, or null on failure. */
    public static String saveBitmapToFile(File file, Bitmap bitmap, String name) {
        if (file == null || bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
