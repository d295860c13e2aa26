/*
 * Glide bitmap transformation that copies the decoded source onto an ARGB_8888 bitmap of the same
 * size, taken from Glide's pool or newly created, and returns what BitmapUtils.toGrayscale makes
 * of that copy. The output width and height Glide asks for are ignored, and the radius only
 * reaches the cache key.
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

public class GlideGrayTransform extends BitmapTransformation {
    private static float radiusPx = 0;
    private static boolean square;
    private Context context;

    public GlideGrayTransform(Context context, boolean square) {
        this(context, 4, square);
    }

    public GlideGrayTransform(Context context, int radiusDp, boolean square) {
        super(context);

        // Converts dp to px with the system display density rather than the context's; for example
        // 4 dp at density 2.0 gives 8.0 px.
        this.radiusPx = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        this.square = square;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return createGrayBitmap(radiusPx, pool, toTransform);
    }

    /**
     * Returns null for a null source; otherwise the result is whatever toGrayscale returns for the
     * copy, not necessarily the pooled bitmap itself.
     */
    private static Bitmap createGrayBitmap(float radiusPx, BitmapPool pool, Bitmap source) {
        Bitmap bitmap = null;
        if (source == null) {
            return null;
        }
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

        canvas.drawBitmap(source, 0, 0, paint);

        // 转为灰度图
        bitmap = BitmapUtils.toGrayscale(bitmap,false);

        return bitmap;
    }

    @Override
    public String getId() {
        // Example key: a radius of 8.0 px gives the class name followed by 8.
        return getClass().getName() + Math.round(radiusPx);
    }
}
