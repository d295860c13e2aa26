/*
 * Draws the current-status dot of a logistics track: a translucent halo filling the view with a
 * solid dot at its centre, both in the font_blue colour read once at construction.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.R;

/**
 * LabelCircle
 * 物流轨迹中当前状态的圆点: 实心圆外加一圈浅色光环
 */
public class LabelCircle extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public LabelCircle(Context context) {
        this(context, null);
    }

    public LabelCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = getResources().getColor(R.color.font_blue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 16dp rounded to whole pixels, e.g. density 2.0 gives 32.5, truncated to
        // 32; resolveSize still yields to an exact size or a smaller limit from the parent.
        int size = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(color);
        // The halo is drawn first at alpha 0x55, then alpha goes back to 0xFF so the inner dot at
        // 60% of the radius is opaque and covers the halo's centre.
        paint.setAlpha(0x55);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(0xFF);
        canvas.drawCircle(cx, cy, radius * 0.6f, paint);
    }
}
