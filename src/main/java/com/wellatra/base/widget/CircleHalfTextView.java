/*
 * Draws a filled pill shape behind the text: two semicircles joined by straight top and bottom
 * edges, sized to the view's current width and height. The fill color comes from the `colorBorder`
 * styleable attribute, falling back to a resource color. The paint and path are created once in
 * `initAttr`, and the path is rebuilt on every draw before the normal text drawing runs.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellatra.base.R;

/**
 * 两端带半圆背景的TextView
 */
public class CircleHalfTextView extends TextView {


    private Paint paint;
    private Path path;

    private int borderSize = 2;
    /**
     * Assigned before either constructor body runs, so it is the fallback when the XML attribute
     * is absent or no attributes are passed.
     */
    private int colorBorder = getResources().getColor(R.color.bg_main);

    public CircleHalfTextView(Context context) {
        super(context, null);
        initAttr(null);
    }

    public CircleHalfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleHalfTextView);
            colorBorder = typedArray.getColor(R.styleable.CircleHalfTextView_colorBorder, colorBorder);
            typedArray.recycle();
        }

        if (null == paint) {
            paint = new Paint();
            paint.setColor(colorBorder);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(borderSize);
        }

        if (null == path) {
            path = new Path();
        }
    }

    private void drawBgRound(Canvas canvas) {
        path.reset();
        // Left end: a square of side height-1 at the left edge, starting at the top (-90°) and
        // sweeping 180° counterclockwise to the bottom. With height 40 it runs from (19.5, 0)
        // round to (19.5, 39).
        path.arcTo(new RectF(0, 0, getHeight() - 1, getHeight() - 1), -90, -180);
        // Straight bottom edge to where the right semicircle begins; height / 2 is integer
        // division.
        path.lineTo(getWidth() - getHeight() / 2, getHeight() - 1);
        // Right end: starts at the bottom (90°) and sweeps 180° counterclockwise up to the top.
        path.arcTo(new RectF(getWidth() - getHeight(), 0, getWidth() - 1, getHeight() - 1), 90, -180);
        path.lineTo(getHeight() / 2 - 1, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before TextView draws, so the text lands on top of the pill.
        drawBgRound(canvas);
        super.onDraw(canvas);
    }
}
