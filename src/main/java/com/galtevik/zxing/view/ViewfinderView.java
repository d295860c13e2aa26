/*
 * Draws the scanning overlay on the camera preview. It paints a translucent mask outside the
 * framing rectangle from CameraManager, blue corner brackets, two centered text lines below the
 * frame and a curved line that sweeps down the frame. While no result bitmap is set, each onDraw
 * asks for another redraw of the frame area after 1 ms, which keeps the line moving.
 * drawResultBitmap stops that loop by showing the decoded image, and drawViewfinder starts it
 * again. setContent must run before the first scanning draw, because onDraw measures both strings.
 * Each scanning draw also stores a tap box around the second line, which onTouchEvent checks
 * before notifying the listener.
 */
package com.galtevik.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.galtevik.zxing.CaptureActivity;
import com.galtevik.zxing.camera.CameraManager;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.qrcodezxing.R;

public class ViewfinderView extends View {

    /**
     * Eight alpha steps; scannerAlpha is an index into this table and wraps at its length.
     */
    static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    static final int OPAQUE = 0xFF;
    /**
     * Static, so every constructor call overwrites them for all instances; the initial 50 and 2
     * are replaced by 12 dp and 2 dp converted to pixels.
     */
    static int cornerWidth = 50, cornerHeight = 2;

    final Paint paint;
    Bitmap resultBitmap;
    final int maskColor;
    final int resultColor;
    final int cornerColor;
    int scannerAlpha;
    /**
     * Gap in pixels between the frame bottom and the tip text, set to 15 dp in the constructor; it
     * also sets the spacing to the second line.
     */
    int mTextTopScan = 30;
    String mTipContent;
    String mOperationContent;
    Rect mTipRect = new Rect();
    Rect mOperationRect = new Rect();
    /**
     * Tap box of the second text line, written by onDraw and read by onTouchEvent; all zero before
     * the first scanning draw, so no tap can match until then.
     */
    int mTextLeft;
    int mTextTop;
    int mTextRight;
    int mTextBottom;

    private Context context;
    private CaptureActivity.OnInputClickListener onInputClickListener;
    /**
     * Distance in pixels of the sweep line below frame.top; it grows by 6 per draw and returns to
     * 0 at the frame bottom.
     */
    private int mOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        cornerColor = resources.getColor(R.color.color_blue);
        scannerAlpha = 0;
        paint.setTextSize(DisplayUtils.sp2px(getContext(), 15));
        paint.setAntiAlias(true);
        cornerHeight = DisplayUtils.dp2px(getContext(), 2);
        cornerWidth = DisplayUtils.dp2px(getContext(), 12);
        mTextTopScan = DisplayUtils.dp2px(getContext(), 15);

    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Without a framing rectangle nothing is drawn, not even the mask.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four strips cover everything outside the frame; the +1 offsets leave the pixel column at
        // frame.right and the row at frame.bottom unmasked.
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
            // Each pair of rectangles forms one corner bracket: a horizontal and a vertical bar,
            // cornerWidth long and about cornerHeight thick, pushed outward past the frame edge so
            // they border the preview rather than cover it.
            canvas.drawRect(frame.left, frame.top - cornerHeight, frame.left + cornerWidth, frame.top + 2, paint);
            canvas.drawRect(frame.left - cornerHeight, frame.top - cornerHeight, frame.left + 2, frame.top + cornerWidth, paint);

            canvas.drawRect(frame.left - cornerHeight, frame.bottom - cornerWidth, frame.left + 2, frame.bottom, paint);
            canvas.drawRect(frame.left - cornerHeight, frame.bottom - 1, frame.left + cornerWidth, frame.bottom + cornerHeight + 1, paint);

            canvas.drawRect(frame.right - cornerWidth, frame.top - cornerHeight, frame.right, frame.top + 2, paint);
            canvas.drawRect(frame.right - 1, frame.top - cornerHeight, frame.right + cornerHeight + 1, frame.top + cornerWidth, paint);

            canvas.drawRect(frame.right - cornerWidth, frame.bottom - 1, frame.right, frame.bottom + cornerHeight + 2, paint);
            canvas.drawRect(frame.right - 2, frame.bottom - 2 - cornerWidth, frame.right + cornerHeight, frame.bottom + cornerHeight + 2, paint);

            // Index 7 wraps to 0 because the table has 8 entries.
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            //绘制提示
            paint.getTextBounds(mTipContent, 0, mTipContent.length(), mTipRect);
            paint.getTextBounds(mOperationContent, 0, mOperationContent.length(), mOperationRect);
            paint.setColor(Color.WHITE);
            // drawText takes a baseline, so adding the tip height puts the text's top about
            // mTextTopScan below the frame; e.g. bottom 800, height 40, gap 45 gives baseline 885.
            int mBottomMarginTop = frame.bottom + mTipRect.height() + (mTextTopScan);
            // Centering uses the display width from getScreenWidth, not the canvas width.
            canvas.drawText(mTipContent, (getScreenWidth() - mTipRect.width()) / 2, mBottomMarginTop, paint);
            int mLeftMarginLeft = (getScreenWidth() - mOperationRect.width()) / 2;
            // Second baseline = first baseline + two thirds of the gap + its own height; e.g. 885
            // + 30 + 40 = 955.
            int mOperaitonBoMarTop = mBottomMarginTop + mTextTopScan * 2 / 3 + mOperationRect.height();
            paint.setColor(cornerColor);
            canvas.drawText(mOperationContent, mLeftMarginLeft, mOperaitonBoMarTop, paint);
            // The tap box starts half a gap below the first baseline and runs 70 px past the
            // second line's height, so it is larger than the drawn text.
            mTextLeft = mLeftMarginLeft;
            mTextTop = mBottomMarginTop + mTextTopScan / 2;
            mTextRight = mTextLeft + mOperationRect.width();
            mTextBottom = mTextTop + mOperationRect.height() + 70;

            //绘制线条
            drawMoveLine(frame, canvas);
            // Repeating this request on every scanning draw is what animates the line; it ends
            // once a result bitmap makes onDraw take the other branch.
            postInvalidateDelayed(1L, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * Draws a thin lens shape: one quadratic curve from the left edge to the right bowing 5 px up,
     * then one back bowing 5 px down. The paint is filled in whatever color onDraw set last.
     */
    void drawMoveLine(Rect frame, Canvas canvas) {
        //绘制线条
        mOffset += 6;
        int lineTop = frame.top + mOffset;
        if (lineTop >= frame.bottom) {
            mOffset = 0;
        }
        Path path = new Path();
        path.moveTo(frame.left, lineTop);
        float width = frame.right - frame.left;

        float quarterWidth = width / 2;
        path.rQuadTo(quarterWidth, -5f, width, 0f);
        path.rQuadTo(-quarterWidth, +5f, -width, 0f);
        canvas.drawPath(path, paint);
    }

    /**
     * Must be called before the first scanning draw, since onDraw measures both strings.
     */
    public void setContent(String tipContent, String operationContent) {
        mTipContent = tipContent;
        mOperationContent = operationContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the view gets the whole gesture; only an ACTION_UP
        // strictly inside the stored tap box reaches the listener.
        int action = event.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                if (event.getX() > mTextLeft && event.getX() < mTextRight && event.getY() > mTextTop && event.getY() < mTextBottom) {
                    if (onInputClickListener != null) {
                        onInputClickListener.onClick(this);
                    }
                }
                break;

            default:
                break;
        }
        return true;

    }


    /**
     * Clears the result image so the next onDraw goes back to scanning mode and restarts the
     * redraw loop.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Full display width in pixels, used to center the text lines.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Draws the image unscaled at the frame's top-left; onDraw then schedules no further redraws.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void setOnInputClickListener(CaptureActivity.OnInputClickListener onInputClickListener) {
        this.onInputClickListener = onInputClickListener;
    }

}
