package com.wellatra.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 图片处理：灰度、圆角、带灰色边框的圆角图。
 */
public class BitmapUtils {

    /**
     * 灰度图。recycle 为 true 时回收原图。
     */
    public static Bitmap toGrayscale(Bitmap source, boolean recycle) {
        if (source == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle && gray != source) {
            source.recycle();
        }
        return gray;
    }

    /**
     * 把 source 居中裁切画进 dst（为空时按 source 短边新建），圆角半径 radiusPx。
     */
    public static Bitmap getRoundedBitmap(Bitmap dst, Bitmap source, float radiusPx) {
        if (source == null) {
            return dst;
        }
        if (dst == null) {
            int min = Math.min(source.getWidth(), source.getHeight());
            dst = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        float scale = Math.max((float) dst.getWidth() / source.getWidth(), (float) dst.getHeight() / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((dst.getWidth() - source.getWidth() * scale) / 2f, (dst.getHeight() - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, dst.getWidth(), dst.getHeight()), radiusPx, radiusPx, paint);
        return dst;
    }

    /**
     * size x size 的圆角图（圆角 4dp），外加 1dp 灰色边框。
     */
    public static Bitmap getRoundedCornerBitmap(Context context, int size, Bitmap source) {
        if (source == null || size <= 0) {
            return source;
        }
        float density = context.getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        Bitmap output = getRoundedBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), source, radius);
        Paint border = new Paint();
        border.setAntiAlias(true);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(Color.LTGRAY);
        float half = density / 2f;
        new Canvas(output).drawRoundRect(new RectF(half, half, size - half, size - half), radius, radius, border);
        return output;
    }
}
