/*
 * Draws text wrapped character by character onto a rounded-rectangle background, sizing its own
 * height to the wrapped lines. The constructors read custom padding, text size, color and line
 * spacing from attributes and build a fill paint and a text paint. setText stores the characters
 * and requests layout; onMeasure then splits them into lines that fit the width, records each
 * line's text bounds, sets the height and sizes the background rect. onDraw paints the rect and
 * then each line, stepping the baseline by the recorded bounds.
 */
package com.wellatra.customertoshop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的TextView
 */

public class TextAutoWrapView extends View {

    //    text区域的属性
    private int mLineTextWidth, mLineSpace;
    /**
     * Custom padding read from attributes, separate from the View's own padding, and used only by
     * this class's layout and drawing.
     */
    private int mPaddingBottom, mPaddingLeft, mPaddingRight, mPaddingTop;
    private int mTextSize, mTextColor;
    private char[] mTextCharArray;
    private List<String> mTextList;
    //    文字画笔
    private Paint mTextPaint;
    /**
     * One bounds rect per entry of mTextList, in the same order; filled by splitText and used by
     * drawText to step the baselines.
     */
    private Rect[] mTextRectArray = null;
    //    背景色属性
    private int mRrectColor = Color.parseColor("#F6F6FA");
    private Paint mPaint;
    private float mRx = 10, mRy = 10;
    private RectF mRrect;

    public TextAutoWrapView(Context context) {
        super(context);
//      代码方式加载
        init(context, null);
    }

    public TextAutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextAutoWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public TextAutoWrapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initStyle(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(mRrectColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextAutoWrapViewStyle);
        mPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.TextAutoWrapViewStyle_twPaddingLeft, 0);
        mPaddingRight = typedArray.getDimensionPixelSize(R.styleable.TextAutoWrapViewStyle_twPaddingRight, 0);
        mPaddingTop = typedArray.getDimensionPixelSize(R.styleable.TextAutoWrapViewStyle_twPaddingTop, 0);
        mPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.TextAutoWrapViewStyle_twPaddingBottom, 0);

        mTextColor = typedArray.getColor(R.styleable.TextAutoWrapViewStyle_twTextColor, context.getResources().getColor(R.color.color_b6bac8));
        // The default 12 is in pixels, not sp, since it is the fallback of getDimensionPixelSize.
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.TextAutoWrapViewStyle_twTextSize, 12);
        // Read as a plain integer and added in pixels below each line.
        mLineSpace = typedArray.getInteger(R.styleable.TextAutoWrapViewStyle_twLineSpace, 7);

        typedArray.recycle();
    }

    /**
     * 设置圆角背景色
     *
     * @param color 颜色
     */
    public void setRrectColor(int color) {
        this.mRrectColor = color;
        mPaint.setColor(mRrectColor);
        invalidate();
    }

    /**
     * 设置圆角半径
     *
     * @param mRx X轴半径
     * @param mRy Y轴半径
     */
    public void setRrectRadius(float mRx, float mRy) {
        this.mRx = mRx;
        this.mRy = mRy;
        // Only invalidates, because the radii change drawing but not size.
        invalidate();
    }

    private void setBackGroundRectF() {
        // The rectangle is allocated on the first measure and updated on every measure from the
        // final measured size.
        if (mRrect == null) {
            mRrect = new RectF();
        }
        mRrect.left = 0;
        mRrect.top = 0;
        mRrect.right = getMeasuredWidth();
        mRrect.bottom = getMeasuredHeight();
    }

    /**
     * 设置需要显示的文字
     */
    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays; new text needs a layout pass
        // because the height depends on it.
        if (!StringUtils.isEmpty(text)) {
            mTextCharArray = text.toCharArray();
            requestLayout();
        }
    }

    /**
     * 分割出来每行的文字
     */
    private void splitText() {
        if (mTextCharArray != null) {
//            给mTextList返回值
            mTextList = new ArrayList<>();
            // Usable line width, e.g. a measured width of 300 with paddings of 10 and 10 gives
            // 280.
            mLineTextWidth = getMeasuredWidth() - mPaddingLeft - mPaddingRight;
            float currentLineWidth = 0;
            StringBuffer lineStringBuffer = new StringBuffer();
            int charsLenght = mTextCharArray.length;
            for (int i = 0; i < charsLenght; i++) {
                char charStr = mTextCharArray[i];
                float charWidth = getTextCharWidth(charStr);
                // The sum keeps fractional widths, e.g. widths 7.6 then 7.6 give 15.2.
                currentLineWidth += charWidth;
                // an empty line always takes at least one character, so it cannot loop forever
                if (currentLineWidth > mLineTextWidth && lineStringBuffer.length() > 0) {
                    mTextList.add(lineStringBuffer.toString());
                    currentLineWidth = 0;
                    lineStringBuffer = new StringBuffer();
                    // The overflowing character is not appended; i-- makes the loop retry it as
                    // the first character of the new line. With width 20 and characters 8 wide, a
                    // and b sum to 16, c brings it to 24, so "ab" is flushed and c starts the next
                    // line.
                    i--;
                } else {
                    lineStringBuffer.append(charStr);
                    // The last character closes the final line here, since no overflow follows it.
                    if (i == charsLenght - 1) {
                        mTextList.add(lineStringBuffer.toString());
                    }
                }
            }
//            获取最终自动下行的测量高度
            int heightAll = 0;
            mTextRectArray = new Rect[mTextList.size()];
            for (int s = 0, len = mTextList.size(); s < len; s++) {
                String str = mTextList.get(s);
                Rect rect = new Rect();
                mTextPaint.getTextBounds(str, 0, str.length(), rect);
                // Bounds height depends on the glyphs in each line, so lines can add different
                // heights; every line, the last included, adds mLineSpace.
                heightAll += rect.height() + mLineSpace;
                mTextRectArray[s] = rect;
            }
//            最终测量视图
            setMeasuredDimension(getMeasuredWidth(), mPaddingBottom + heightAll + mPaddingTop);
        }
    }

    /**
     * 获取某个字符的长度
     */
    public float getTextCharWidth(char text) {
        float[] widths = new float[1];
        mTextPaint.getTextWidths(new char[]{text}, 0, 1, widths);
        return widths[0];
    }

    /**
     * 绘制字符串
     */
    public void drawText(Canvas canvas) {
        if (!ListUtils.isEmpty(mTextList)) {
            if (mTextRectArray == null || mTextRectArray.length == 0)
                return;
            int marginTop = getTextMarginTop();
            for (int s = 0, len = mTextList.size(); s < len; s++) {
                String str = mTextList.get(s);
                canvas.drawText(str, mPaddingLeft, marginTop, mTextPaint);
                // The next baseline is this line's bounds height plus the line space, matching the
                // sum used for the measured height.
                marginTop = mTextRectArray[s].height() + marginTop + mLineSpace;
            }
        }
    }

    private int getTextMarginTop() {
        int textHeight;
        Rect rect = mTextRectArray[0];
        textHeight = rect.height();
        return (textHeight / 2) + mPaddingTop + getFontSpace();
    }

    /**
     * 计算字体与字体的距离
     */
    private int getFontSpace() {
        Paint.FontMetricsInt itm = mTextPaint.getFontMetricsInt();
        // Integer math: with ascent -11 and descent 3 this gives 14 / 2 - 3 = 4, the distance from
        // the middle of the ascent-descent span down to the baseline.
        return (itm.descent - itm.ascent) / 2 - itm.descent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The background rect is taken after splitText sets the final height.
        splitText();
        setBackGroundRectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRrect is set in onMeasure, which runs before drawing, and spans the whole measured
        // size.
        canvas.drawRoundRect(mRrect, mRx, mRy, mPaint);
        drawText(canvas);

    }
}
