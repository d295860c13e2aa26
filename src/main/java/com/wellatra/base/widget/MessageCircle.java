/*
 * Draws a past-status dot of a logistics track: one filled circle in the cell_line colour, as
 * large as the shorter side of the view allows.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.R;

/**
 * MessageCircle
 * 物流轨迹中历史状态的圆点
 */
public class MessageCircle extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageCircle(Context context) {
        this(context, null);
    }

    public MessageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.cell_line));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 10dp rounded to pixels, e.g. density 3.0 gives 30.5, truncated to 30; an
        // exact or tighter parent spec wins through resolveSize.
        int size = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
