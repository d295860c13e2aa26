/*
 * Glide bitmap transformation that redraws the source onto a pooled or newly created ARGB_8888
 * bitmap and returns what BitmapUtils.getRoundedCornerBitmap makes of it, given the context and
 * that bitmap's width. With square set, the output is a centred square crop of the shorter edge;
 * otherwise it keeps the source size, painted as a rectangle with corners of radiusPx. Glide's
 * requested outWidth and outHeight are ignored.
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

public class GlideRoundGrayFrameTransform extends BitmapTransformation {
    private float radiusPx = 0;
    private boolean square;
    private Context context;

    public GlideRoundGrayFrameTransform(Context context, boolean square) {
        this(context, 4, square);
    }

    public GlideRoundGrayFrameTransform(Context context, int radiusDp, boolean square) {
        super(context);

        // Density comes from the system display metrics; 4 dp at density 3.0 becomes 12.0 px.
        this.radiusPx = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        this.square = square;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createRoundGrayFrameBitmap(radiusPx, pool, toTransform);
    }

    /**
     * A null source gives null. The square branch draws the centre of the source onto an
     * ARGB_8888 bitmap of the shorter edge.
     */
    private Bitmap createRoundGrayFrameBitmap(float radiusPx, BitmapPool pool, Bitmap source) {
        Bitmap bitmap = null;
        if (source == null) {
            return null;
        }
        if (square) {
            int minW = source.getHeight();
            if(source.getWidth()<minW){
                minW = source.getWidth();
            }
            bitmap = pool.get(minW, minW, Bitmap.Config.ARGB_8888);
            // The pool can return null when no free bitmap of this size and config exists, hence
            // the createBitmap fallback.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(minW, minW, Bitmap.Config.ARGB_8888);
            }
            // Centring example: a 200x100 source gives minW 100, so it is drawn at x = (100 - 200)
            // / 2 = -50 and y = 0, and only its middle 100x100 lands on the target.
            new Canvas(bitmap).drawBitmap(source, (minW - source.getWidth()) / 2f, (minW - source.getHeight()) / 2f, null);
            bitmap = BitmapUtils.getRoundedCornerBitmap(context,bitmap.getWidth(),bitmap);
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
            // The antialiased shader paint fills a rounded rect spanning the whole bitmap, so only
            // pixels inside that shape take the source's colours.
            canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
            bitmap = BitmapUtils.getRoundedCornerBitmap(context,bitmap.getWidth(),bitmap);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        // The suffix keeps square and full-size results with the same radius apart in the cache;
        // 8.0 px square gives the class name, 8 and square.
        return getClass().getName() + Math.round(radiusPx) + (square ? "square" : "");
    }
}
