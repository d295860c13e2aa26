/*
 * Draws a plus or minus button entirely on the canvas: a filled background with two rounded
 * corners and one or two bars centred on it. setType chooses the shape and which corners are
 * rounded, and isCanClick swaps the colours; both redraw. onMeasure sizes the bars that onDraw
 * later paints with one shared Paint, switching its colour between background and bars.
 */
package com.wellatra.customertoshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PlusSubtractView extends View{
    public static final int TYPE_PLUS = 1;
    public static final int TYPE_SUBTRACT = 2;
    private Paint mPaint;
    private int mRectWidth;//长方形的宽
    private int mRectHeight;//长方形的高
    private int mVerticalRectMarginLeft;//竖着的长方形距外圆左边的距离
    private int mVerticalRectMarginTop;//竖着的长方形距外圆上边的距离
    private int mHorizontalRectMarginLeft;//横着的长方形距外圆左边的距离
    private int mHorizontalRectMarginTop;//横着的长方形距外圆上边的距离
    /**
     * Corner radius in pixels, used for the two rounded corners.
     */
    private float mRadius = 15;
    private RectF mRectF;
    private int type = TYPE_PLUS;
    private int mRectBgColor = Color.parseColor("#F4F6FA");
    private int mRectContentColor = Color.parseColor("#BBBBBB");
    private boolean mIsCanClick;
    /**
     * Radii in Path.addRoundRect order, an x and y pair per corner: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] mRadiusArray;

    public PlusSubtractView(Context context) {
        super(context);
        init();
    }

    public PlusSubtractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlusSubtractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mRectBgColor);
        mPaint.setStyle(Paint.Style.FILL);

        mRadiusArray = new float[8];
        setRadiusArray();
    }

    /**
     * Plus rounds the two right-hand corners and leaves the left square, while subtract does the
     * reverse. This must rerun whenever type changes, as setType does.
     */
    private void setRadiusArray() {
        mRadiusArray[0] = type == TYPE_PLUS ? 0 : mRadius;
        mRadiusArray[1] = mRadiusArray[0];
        mRadiusArray[2] = type == TYPE_PLUS ? mRadius : 0;
        mRadiusArray[3] = mRadiusArray[2];
        mRadiusArray[4] = mRadiusArray[2];
        mRadiusArray[5] = mRadiusArray[3];
        mRadiusArray[6] = mRadiusArray[0];
        mRadiusArray[7] = mRadiusArray[1];
    }

    /**
     * Redraws only when the state actually changes. It swaps just the two drawing colours and
     * leaves the view's clickable and enabled state untouched.
     */
    public void isCanClick(boolean canClick) {
        if(this.mIsCanClick != canClick) {
            this.mIsCanClick = canClick;
            if(!mIsCanClick) {
                mRectBgColor = Color.parseColor("#F4F6FA");
                mRectContentColor = Color.parseColor("#BBBBBB");
            } else {
                mRectBgColor = Color.parseColor("#ECEEF3");
                mRectContentColor = Color.parseColor("#999999");
            }
            invalidate();
        }
    }

    public void setType(int type) {
        this.type = type;
        setRadiusArray();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Both bar sizes come from the width. A 66 px square gives a bar 22 long and 6 thick, with
        // the horizontal bar at (22, 30) and the vertical one at (30, 22), so they cross at the
        // centre.
        mRectWidth = measuredWidth/3;
        mRectHeight = measuredWidth/11;
        mHorizontalRectMarginLeft = (measuredWidth - mRectWidth)/2;
        mHorizontalRectMarginTop = (measuredHeight - mRectHeight)/2;
        mVerticalRectMarginLeft = (measuredWidth - mRectHeight)/2;
        mVerticalRectMarginTop = (measuredHeight - mRectWidth)/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawExternalRect(canvas);
        // The paint is switched to the bar colour because drawExternalRect left it on the
        // background colour; only plus gets the vertical bar.
        mPaint.setColor(mRectContentColor);
        drawHorizontalRect(canvas);
        if (type == TYPE_PLUS) {
            drawVerticalRect(canvas);
        }
    }

    /**
     * 画灰色圆角矩形
     * @param canvas
     */
    private void drawExternalRect(Canvas canvas) {
        mPaint.setColor(mRectBgColor);
        Path path = new Path();
        // Uses the current width and height rather than the measured margins, so the background
        // always fills the whole view.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadiusArray, Path.Direction.CW);
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画竖着的长方形
     * @param canvas
     */
    private void drawVerticalRect(Canvas canvas) {
        mRectF = new RectF();
        mRectF.left = mVerticalRectMarginLeft;
        mRectF.top = mVerticalRectMarginTop;
        mRectF.right = mVerticalRectMarginLeft + mRectHeight;
        mRectF.bottom = mVerticalRectMarginTop + mRectWidth;
        canvas.drawRect(mRectF,mPaint);
    }

    /**
     * 画横着的长方形
     * @param canvas
     */
    private void drawHorizontalRect(Canvas canvas) {
        mRectF = new RectF();
        mRectF.left = mHorizontalRectMarginLeft;
        mRectF.top = mHorizontalRectMarginTop;
        mRectF.right = mHorizontalRectMarginLeft + mRectWidth;
        mRectF.bottom = mHorizontalRectMarginTop + mRectHeight;
        canvas.drawRect(mRectF,mPaint);
    }
}
