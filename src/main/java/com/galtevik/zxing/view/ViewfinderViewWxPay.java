/*
 * Variant of the overlay that keeps the mask, corners, tip line and sweep line. It draws the
 * second line in white 20 dp lower and adds a styled third line rendered through a StaticLayout.
 * The three-argument setContent must run before scanning draws, because onDraw reads all three
 * values. The layout is built on the first draw after setContent and then reused. getTextPaint
 * supplies one white anti-aliased TextPaint that serves both the layout and the width measurement.
 */
package com.galtevik.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.galtevik.zxing.camera.CameraManager;
import com.wellatra.common.utils.DisplayUtils;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scanning line animation and the hint texts.
 */
public final class ViewfinderViewWxPay extends ViewfinderView {

    private StaticLayout mStaticLayout;
    private TextPaint mTextPait;
    /**
     * Static, so each new instance overwrites it for all; it holds 8 dp in pixels, the extra gap
     * above the third line.
     */
    private static int mTopOffset = 0;
    /**
     * Extra 6 dp shift to the right for the third line.
     */
    private int mLeftOffset;
    /**
     * Styled text for the third line; its spans are kept when the StaticLayout is built.
     */
    SpannableString mThirdLineContent;

    public ViewfinderViewWxPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTopOffset = DisplayUtils.dp2px(getContext(), 8);
        mLeftOffset = DisplayUtils.dp2px(getContext(), 6);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            paint.setColor(cornerColor);
            canvas.drawRect(frame.left, frame.top - cornerHeight, frame.left + cornerWidth, frame.top + 2, paint);
            canvas.drawRect(frame.left - cornerHeight, frame.top - cornerHeight, frame.left + 2, frame.top + cornerWidth, paint);

            canvas.drawRect(frame.left - cornerHeight, frame.bottom - cornerWidth, frame.left + 2, frame.bottom, paint);
            canvas.drawRect(frame.left - cornerHeight, frame.bottom - 1, frame.left + cornerWidth, frame.bottom + cornerHeight + 1, paint);

            canvas.drawRect(frame.right - cornerWidth, frame.top - cornerHeight, frame.right, frame.top + 2, paint);
            canvas.drawRect(frame.right - 1, frame.top - cornerHeight, frame.right + cornerHeight + 1, frame.top + cornerWidth, paint);

            canvas.drawRect(frame.right - cornerWidth, frame.bottom - 1, frame.right, frame.bottom + cornerHeight + 2, paint);
            canvas.drawRect(frame.right - 2, frame.bottom - 2 - cornerWidth, frame.right + cornerHeight, frame.bottom + cornerHeight + 2, paint);

            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            //绘制提示
            paint.getTextBounds(mTipContent, 0, mTipContent.length(), mTipRect);
            paint.getTextBounds(mOperationContent, 0, mOperationContent.length(), mOperationRect);
            paint.setColor(Color.WHITE);
            int mBottomMarginTop = frame.bottom + mTipRect.height() + (mTextTopScan);
            canvas.drawText(mTipContent, (getScreenWidth() - mTipRect.width()) / 2, mBottomMarginTop, paint);
            int mLeftMarginLeft = (getScreenWidth() - mOperationRect.width()) / 2;
            // Same as the parent's second-line baseline plus 20 dp; e.g. 885 + 30 + 40 + 20 dp.
            int mOperaitonBoMarTop = mBottomMarginTop + mTextTopScan * 2 / 3 + mOperationRect.height() + DisplayUtils.dp2px(getContext(), 20);
            // The paint stays white afterwards, so the sweep line drawn later is white rather than
            // cornerColor.
            paint.setColor(Color.WHITE);
            canvas.drawText(mOperationContent, mLeftMarginLeft, mOperaitonBoMarTop, paint);

            // Third line is drawn as a styled StaticLayout below the operation text
            canvas.save();
            // Measuring sets the shared TextPaint to 30 sp, and that is the size the StaticLayout
            // is built with just below; e.g. a 300 px line on a 1080 px screen starts at 390.
            mLeftMarginLeft = (getScreenWidth() - (int) getTextWidth(getContext(), mThirdLineContent.toString(), 30)) / 2;
            // Built at canvas width; rebuilt on the next draw after setContent.
            if (mStaticLayout == null) {
                mStaticLayout = getStaticLayout(canvas);
            }
            // Places the layout's top-left at the centered x plus 6 dp and 8 dp below the second
            // baseline. The save and restore around it keep later drawing untranslated.
            canvas.translate(mLeftMarginLeft + mLeftOffset, mTopOffset + mOperaitonBoMarTop);
            mStaticLayout.draw(canvas);
            canvas.restore();


            // The left edge comes from the third line's centering but the width from the second
            // line's bounds; mTextTop is not set in this method.
            mTextLeft = mLeftMarginLeft;
            mTextRight = mTextLeft + mOperationRect.width();
            mTextBottom = mTextTop + mOperationRect.height() + 70;

            //绘制线条
            drawMoveLine(frame, canvas);
            postInvalidateDelayed(1L, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * Wraps at the full canvas width, left-aligned, with spacing multiplier 1, no added spacing
     * and no font padding.
     */
    private StaticLayout getStaticLayout(Canvas canvas) {
        return new StaticLayout(
                mThirdLineContent,
                getTextPaint(),
                canvas.getWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                1, 0, false);
    }

    /**
     * Created on first use and then reused, so size changes from getTextWidth carry over to later
     * layouts.
     */
    public TextPaint getTextPaint() {
        if (mTextPait == null) {
            mTextPait = new TextPaint();
            mTextPait.setColor(Color.WHITE);
            mTextPait.setAntiAlias(true);
        }
        return mTextPait;
    }

    /**
     * Clearing the cached layout makes the next draw lay out the new third line; the inherited
     * two-argument setContent does not clear it.
     */
    public void setContent(String tipContent, String operationContent, SpannableString thridLine) {
        mTipContent = tipContent;
        mOperationContent = operationContent;
        mThirdLineContent = thridLine;
        mStaticLayout = null;
    }

    /**
     * Converts sp to pixels with scaledDensity, e.g. 30 sp at scale 2.0 gives 60 px, then measures
     * with the shared paint and leaves that size set on it.
     */
    public float getTextWidth(Context context, String text, int textSize) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        float newFontSize = textSize * scale;
        getTextPaint().setTextSize(newFontSize);
        return getTextPaint().measureText(text);
    }
}
