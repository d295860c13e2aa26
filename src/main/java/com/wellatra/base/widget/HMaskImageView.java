package com.wellatra.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * HMaskImageView
 * 图片底部可显示一条半透明遮罩和文字(如"已售罄"), 文字为空时不显示遮罩
 */
public class HMaskImageView extends ImageView {
    private String mMaskText;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HMaskImageView(Context context) {
        this(context, null);
    }

    public HMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getmMaskText() {
        return mMaskText;
    }

    public void setmMaskText(String maskText) {
        mMaskText = maskText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mMaskText)) {
            return;
        }
        float maskHeight = getHeight() / 4f;
        canvas.drawRect(0, getHeight() - maskHeight, getWidth(), getHeight(), maskPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = getHeight() - maskHeight / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mMaskText, getWidth() / 2f, baseline, textPaint);
    }
}
