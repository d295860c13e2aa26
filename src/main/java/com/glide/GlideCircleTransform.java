/*
 * Glide transformation that paints the source through a BitmapShader as a filled circle on a
 * square ARGB_8888 bitmap whose side is the source's shorter edge. outWidth and outHeight are not
 * used, so the output size follows the source.
 */
package com.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形图：按短边居中裁切，圆外透明。
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // A pooled bitmap is reused when Glide has one of this size; pool.get can return null, and
        // then a new bitmap is allocated.
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Example: a 300x200 source gives size 200 and a shift of (-50, 0), so source columns 50
        // through 249 fill the square.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The radius is half the side, so the circle touches all four edges; anti-aliasing smooths
        // its border.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // Glide uses this id as the cache key for the transformation; every instance shares it
        // because there are no parameters.
        return getClass().getName();
    }
}
