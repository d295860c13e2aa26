/*
 * Horizontal progress bar: the fraction given to setProcess, clamped to 0..1, is filled from the
 * left edge in the bar colour over the view's own background, and each change triggers a redraw.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.R;

/**
 * Line
 * 进度条: 背景是整条, 从左边起按进度(0~1)画出已占的部分
 */
public class Line extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float process;

    public Line(Context context) {
        this(context, null);
    }

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);
        // font_blue is the fallback when the layout gives no line_barColor attribute or when the
        // view is created from code without attributes.
        int color = getResources().getColor(R.color.font_blue);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Line);
            color = a.getColor(R.styleable.Line_line_barColor, color);
            a.recycle();
        }
        paint.setColor(color);
    }

    public float getProcess() {
        return process;
    }

    /**
     * @param process 进度, 0~1, 超出范围按边界处理
     */
    public void setProcess(float process) {
        this.process = Math.max(0f, Math.min(1f, process));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filled width is width times process, e.g. a 200px view at 0.25 fills 0 to 50px, at full
        // height.
        canvas.drawRect(0, 0, getWidth() * process, getHeight(), paint);
    }
}
