/*
 * Glide bitmap transformation that returns a grayscale, rounded version of the source and ignores
 * the outWidth and outHeight Glide requests. With square set, a pooled square of the shorter edge,
 * the source and radiusPx go to BitmapUtils.getRoundedBitmap; otherwise the source is painted as a
 * rounded rect into a same-size pooled or new bitmap. Both branches finish with
 * BitmapUtils.toGrayscale.
 */
package com.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.wellatra.common.utils.BitmapUtils;

/**
 * 黑白圆角图，默认圆角4dp
 */

public class GlideRoundGrayTransform extends BitmapTransformation {
    private float radiusPx = 0;
    private boolean square;
    private Context context;

    public GlideRoundGrayTransform(Context context, boolean square) {
        this(context, 4, square);
    }

    public GlideRoundGrayTransform(Context context, int radiusDp, boolean square) {
        super(context);

        // System display density is used; 4 dp at density 2.0 gives 8.0 px.
        this.radiusPx = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        this.square = square;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createRoundGrayBitmap(radiusPx, pool, toTransform);
    }

    private Bitmap createRoundGrayBitmap(float radiusPx, BitmapPool pool, Bitmap source) {
        Bitmap bitmap = null;
        if (source == null) {
            return null;
        }

        if (square) {
            // minW ends as the shorter edge: a 300x200 source gives 200.
            int minW = source.getHeight();
            if(source.getWidth()<minW){
                minW = source.getWidth();
            }
            bitmap = pool.get(minW, minW, Bitmap.Config.ARGB_8888);
            // getRoundedBitmap's return value replaces bitmap, so toGrayscale works on its output
            // rather than on the pooled bitmap.
            bitmap = BitmapUtils.getRoundedBitmap(bitmap,source,radiusPx);

            // 转为灰度图
            bitmap = BitmapUtils.toGrayscale(bitmap,false);
        }else {
            bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Only pixels inside the antialiased rounded rect take the source's colours through
            // the shader.
            canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);

            // 转为灰度图
            bitmap = BitmapUtils.toGrayscale(bitmap,false);
        }
        return bitmap;
    }

    /**
     * Example: 4 dp at density 2.0 yields the class name followed by 8true, and a non-square one
     * ends in 8false.
     */
    @Override
    public String getId() {
        // The cache key is the class name plus the radius rounded to whole pixels and the square flag.
        return getClass().getName() + Math.round(radiusPx) + square;
    }
}
