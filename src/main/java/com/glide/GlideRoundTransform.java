/*
 * Glide transformation that copies the source into an ARGB_8888 bitmap of the same size, or
 * squared, by filling a rounded rectangle with a BitmapShader of the source. The constructor fixes
 * the corner radius in pixels and the square flag, transform uses both, and getId folds both into
 * the cache key so differently configured instances do not share cached output.
 */
package com.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图。size 为圆角半径（dp），0 时取默认 4dp；square 时按短边居中裁成正方形。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private float radiusPx;
    private boolean square;

    public GlideRoundTransform(Context context, boolean square, int size) {
        super(context);
        // Any size of 0 or below uses 4. Example: size 0 at density 2.0 gives 8 px, and size 6 at
        // density 1.5 gives 9 px; the density comes from Resources.getSystem(), not from the
        // passed context.
        this.radiusPx = (size > 0 ? size : 4) * Resources.getSystem().getDisplayMetrics().density;
        this.square = square;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (square) {
            // Without square, the output keeps the source size and needs no shift, so the matrix
            // below is set only in the square case.
            width = height = Math.min(width, height);
        }
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (square) {
            Matrix matrix = new Matrix();
            // Example: a 100x160 source squared to 100 shifts by (0, -30), keeping the middle 100
            // rows.
            matrix.setTranslate(-(source.getWidth() - width) / 2f, -(source.getHeight() - height) / 2f);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radiusPx, radiusPx, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // Example: radius 8.0 px with square true gives the class name followed by 8true; the
        // rounded radius and the flag keep differently configured instances apart in Glide's
        // cache.
        return getClass().getName() + Math.round(radiusPx) + square;
    }
}
