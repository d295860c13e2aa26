/*
 * A TextView that paints a filled rounded rectangle the size of the view behind its text, in a
 * colour setRrectColor can change. onMeasure rebuilds the rectangle from the measured size, and
 * onDraw paints it before calling super so the text lands on top.
 */
package com.wellatra.customertoshop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundRectTextView extends TextView{

    private Paint mPaint;
    private int mRrectColor = Color.parseColor("#F6F6FA");
    /**
     * Corner radii in pixels.
     */
    private float mRx = 10;
    private float mRy = 10;
    private RectF mRrect;

    public RoundRectTextView(Context context) {
        super(context);
        init();
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RoundRectTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mRrectColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * Changes the shared paint at once, and invalidate makes the next draw use the new colour.
     */
    public void setRrectColor(int color) {
        this.mRrectColor = color;
        mPaint.setColor(mRrectColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A new rectangle on each measure pass keeps it at the latest measured size. onDraw reads
        // it, so drawing depends on a measure having run first.
        mRrect = new RectF();
        mRrect.left = 0;
        mRrect.top = 0;
        mRrect.right = getMeasuredWidth();
        mRrect.bottom = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRrect, mRx, mRy, mPaint);
        super.onDraw(canvas);
    }

}
