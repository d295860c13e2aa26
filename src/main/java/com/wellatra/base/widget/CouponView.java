/*
 * Draws a coupon shape: a rounded left block, a white right strip, half-disc notches cut at the
 * top and bottom of the border between them, a column of small circles along that border, and
 * lines of text centred in the left block. The rectangles are created at init with zero size and
 * given real bounds in `onMeasure`. `onMeasure` also computes the circle spacing and the first
 * text baseline, both of which `onDraw` reads. `setText` measures each string's bounds and
 * requests layout so those positions are worked out again for the new text.
 */
package com.wellatra.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.R;

/**
 * 优惠码/优惠卷形状
 */
public class CouponView extends View {
    /**
     * 画笔   暂时需要画三个图形  放到一个画笔中去绘制
     */
    private Paint mPaint;
    /**
     * Kept apart from `mPaint`, whose color is reset before every shape, so the text color stays
     * fixed.
     */
    private Paint mTextPaint;

    // 左侧样式相关参数
    private float mLeftStyleR = 15;
    /**
     * Bounds of the rounded left block; its right and bottom edges are set in
     * `initLeftRightWidth`.
     */
    private RectF mLeftStyleRectf;
    private int mLeftStyleColor;
    /**
     * Five-sixths of the measured width, and the x of the border where the notches and circles
     * sit.
     */
    private int mLeftStyleWidth;

    // 右侧样式相关参数
    private RectF mRightStyleRectf;
    private int mRightStyleColor;
    /**
     * Whatever width is left after the left block, so the two blocks together fill the view.
     */
    private int mRightStyleWidth;


    // 中间半圆弧相关参数
    private RectF mTopArcRecft;
    /**
     * Square centred on the bottom edge; only its upper half falls inside the view.
     */
    private RectF mBottomArcRectf;
    private int mCenterArcColor;
    /**
     * Radius in pixels of both notches; it also sets how far the circle column starts below the
     * top.
     */
    private float mCenterArcRadius = 20;
    private float mCenterArcStartAngle = 0;
    /**
     * Angles run clockwise from 3 o'clock, so 0 → 180 is the lower half of the top square; the
     * bottom notch uses the negative sweep to get the upper half.
     */
    private float mCenterArcSweepAngle = 180;


    // 中间小圆相关参数
    private int mCircleCount = 10;
    private int mCircleColor;
    private int mCircleRadius = 12;
    private int mTopBottomCircleOffset = 10;  // 距离顶部半圆弧和底部半圆弧的距离
    /**
     * Gap between neighbouring circles, recomputed from the measured height on every measure pass.
     */
    private float mItemCircleOffset;

    // 左侧文字相关参数
    private int mTextColor;
    private int mTextSize;
    private String[] mTextArray;
    /**
     * Bounds of each text line from `getTextBounds`, kept in step with `mTextArray` by index.
     */
    private Rect[] mTextRectArray;
    private int mItemTextOffset = 20;
    /**
     * Summed line heights plus the gaps between lines, used to centre the text block vertically.
     */
    private int mAllTextHeight;
    private int mOneTextPaddingTop;
    /**
     * Baseline y of the first line, derived in `initLeftRightWidth`.
     */
    private int mOneTextPaddingTopBase;


    public CouponView(Context context) {
        super(context);
        init(context);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // One fill paint is shared by every shape; each draw method sets its color first.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // 初始化数据
        initParams();
        // Text size is read in pixels from a dimension resource.
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_eighteen);

        // 初始化文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        // `mTextColor` was filled in by `initParams` just above; the text paint must be built
        // after it.
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.LEFT);


        // 初始化Rectf
        initRectf();
    }

    /**
     * 初始化一些默认参数
     */
    private void initParams() {
        mLeftStyleColor = Color.parseColor("#FFBF36");
        mCenterArcColor = Color.parseColor("#CDD0D5");
        mCircleColor = Color.parseColor("#CDD0D5");
        mRightStyleColor = Color.WHITE;
        mTextColor = Color.WHITE;


    }

    /**
     * 初始化Rectf. 宽度高度先不赋值. 初始化位置
     */
    private void initRectf() {
        // 左侧样式
        mLeftStyleRectf = createRectf(0, 0, mLeftStyleWidth, 0);
        // 右侧样式
        mRightStyleRectf = createRectf(mLeftStyleWidth, 0, mLeftStyleWidth + mRightStyleWidth, 0);

        // 顶部半圆
        float arcLeft = mLeftStyleWidth - mCenterArcRadius;
        float arcRight = mLeftStyleWidth + mCenterArcRadius;
        // The top notch square spans -R to R vertically, so it is centred on the top edge.
        mTopArcRecft = createRectf(arcLeft, -mCenterArcRadius, arcRight, mCenterArcRadius);


        // 底部半圆
        mBottomArcRectf = createRectf(arcLeft, 0, arcRight, 0);
    }

    /**
     * 创建一个新的Rectf
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    private RectF createRectf(float left, float top, float right, float bottom) {
        RectF rectf = new RectF();
        rectf.left = left;
        rectf.top = top;
        rectf.right = right;
        rectf.bottom = bottom;
        return rectf;
    }

    public void setText(String[] textArray){
        // Null or empty input is ignored and the previous text stays.
        if (textArray == null || textArray.length == 0) {
            return;
        }
        if (mTextPaint == null) {
            return;
        }

        this.mTextArray = textArray;
        mTextRectArray = new Rect[mTextArray.length];
        mAllTextHeight = 0;
        for (int i = 0; i < mTextArray.length; i++) {
            String text = mTextArray[i];
            Rect rect = new Rect();
            // Bounds come from the text paint, so they match the size and font used when drawing.
            mTextPaint.getTextBounds(text, 0, text.length(), rect);
            mTextRectArray[i] = rect;
            mAllTextHeight += rect.height();
            // No gap is added after the last line: heights 20 and 22 with a gap of 20 give 20 + 20
            // + 22 = 62.
            mAllTextHeight += i == mTextArray.length - 1 ? 0 : mItemTextOffset;
        }
        // The text layout depends on the height, so a new measure pass recomputes the top padding
        // and baseline.
        requestLayout();
    }

    /**
     * 设置左侧背景
     * @param leftBg
     */
    public void setLeftStyleBg(int leftBg) {
        this.mLeftStyleColor = leftBg;
        // Only the color changes, so a redraw is enough and no layout is needed.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the mode, so the view takes the full size its parent
        // offers.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        initLeftRightWidth(measureWidth, measuredHeight);

        // 底部半圆
        mBottomArcRectf.top = measuredHeight - mCenterArcRadius;
        // Bottom notch square centred on the bottom edge.
        mBottomArcRectf.bottom = measuredHeight + mCenterArcRadius;


        // 小圆之间的间距
        mItemCircleOffset = (measuredHeight - mCenterArcRadius * 2 - mTopBottomCircleOffset * 2 - mCircleRadius * 2 * mCircleCount) / (mCircleCount - 1);



        // The circle gap above splits the height left after two notch radii, two edge offsets and
        // ten diameters over nine gaps: a height of 400 gives (400 - 40 - 20 - 240) / 9 ≈ 11.1.
        setMeasuredDimension(measureWidth, measuredHeight);
    }

    /**
     * 初始化左右宽度
     * @param measureWidth
     * @param measureHeight
     */
    private void initLeftRightWidth(int measureWidth, int measureHeight) {
        // 自定义宽度
        mLeftStyleWidth = measureWidth * 5 / 6;
        // Integer division, with the right side taking the remainder: width 600 gives 500 and 100.
        mRightStyleWidth = measureWidth - mLeftStyleWidth;

        // 左侧样式
        mLeftStyleRectf.right = mLeftStyleWidth;
        mLeftStyleRectf.bottom = measureHeight;
        // 右侧样式
        mRightStyleRectf.right = mLeftStyleWidth + mRightStyleWidth;
        mRightStyleRectf.left = mLeftStyleWidth;
        mRightStyleRectf.bottom = measureHeight;

        // Both notch squares are centred horizontally on the border between the blocks.
        float arcLeft = mLeftStyleWidth - mCenterArcRadius;
        float arcRight = mLeftStyleWidth + mCenterArcRadius;
        mTopArcRecft.left = arcLeft;
        mTopArcRecft.right = arcRight;
        mBottomArcRectf.left = arcLeft;
        mBottomArcRectf.right = arcRight;


        // Top of the text block so that it is centred: height 200 and text height 62 give 69.
        mOneTextPaddingTop = (measureHeight - mAllTextHeight) / 2;
        if (mTextRectArray != null && mTextRectArray.length >= 0) {
            // Start from the vertical centre of the first line, then move to the baseline by
            // adding (descent - ascent) / 2 - descent. With ascent -40 and descent 10 that is 25 -
            // 10 = +15.
            mOneTextPaddingTopBase = mOneTextPaddingTop + mTextRectArray[0].height() / 2;
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            int ascent = fontMetrics.ascent;
            int descent = fontMetrics.descent;
            int offset = (descent - ascent) / 2;
            mOneTextPaddingTopBase = mOneTextPaddingTopBase + offset - descent;
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the two blocks first, then the notches and circles over their border,
        // then the text on top.
        drawLeftStyleRectf(canvas);
        drawRightStyleRectf(canvas);
        drawArc(canvas);
        drawCircle(canvas);
        drawText(canvas);
    }

    /**
     * 绘制左侧形状
     * @param canvas
     */
    private void drawLeftStyleRectf(Canvas canvas) {
        mPaint.setColor(mLeftStyleColor);
        canvas.drawRoundRect(mLeftStyleRectf, mLeftStyleR, mLeftStyleR, mPaint);
    }

    /**
     * 绘制右侧形状
     * @param canvas
     */
    private void drawRightStyleRectf(Canvas canvas) {
        mPaint.setColor(mRightStyleColor);
        canvas.drawRect(mRightStyleRectf, mPaint);
    }

    /**
     * 绘制中间半圆弧
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        mPaint.setColor(mCenterArcColor);
        // `useCenter` is true, so each arc is filled as a solid half disc.
        canvas.drawArc(mTopArcRecft, mCenterArcStartAngle, mCenterArcSweepAngle, true, mPaint);
        canvas.drawArc(mBottomArcRectf, mCenterArcStartAngle, -mCenterArcSweepAngle, true, mPaint);
    }


    /**
     * 绘制文字
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        if (mTextArray == null ||mTextArray.length == 0) {
            return;
        }
        for (int i = 0; i < mTextArray.length; i++) {
            String text = mTextArray[i];
            Rect rect = mTextRectArray[i];
            // x centres each line in the left block; y moves down from the first baseline by i
            // gaps plus i times this line's own bounds height.
            canvas.drawText(text, (mLeftStyleWidth - rect.width()) / 2, mOneTextPaddingTopBase + mItemTextOffset * i + rect.height() * i, mTextPaint);

        }
    }

    /**
     * 绘制中间圆
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        mPaint.setColor(mCircleColor);
        // The column starts below the top notch plus the edge offset.
        float top = mCenterArcRadius + mTopBottomCircleOffset;
        for (int i = 0; i < mCircleCount; i++) {
            // Centre of circle i: with top 30, radius 12 and gap 11.1, the centres are 42, 77.1,
            // 112.2, and so on.
            float circleY = top + mCircleRadius + mCircleRadius * i * 2 + mItemCircleOffset * i;
            // Circles are centred on the border x, half over each block.
            canvas.drawCircle(mLeftStyleWidth, circleY, mCircleRadius, mPaint);
        }
    }





}
