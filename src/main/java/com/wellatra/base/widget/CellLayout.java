package com.wellatra.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.R;

/**
 * CellLayout
 * 一行信息单元: 左边标题, 中间内容, 右边图标, 底部分割线
 */
public class CellLayout extends LinearLayout {
    private TextView leftTextView;
    private TextView centerTextView;
    private ImageView rightImageView;
    private View lineView;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(15), dp(10), dp(15), dp(10));
        leftTextView = new TextView(context);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftTextView.setTextColor(getResources().getColor(R.color.font_black));
        row.addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        centerTextView.setTextColor(getResources().getColor(R.color.color_66));
        centerTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams centerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        centerParams.leftMargin = dp(10);
        row.addView(centerTextView, centerParams);
        rightImageView = new ImageView(context);
        rightImageView.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = dp(5);
        row.addView(rightImageView, imageParams);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineView = new View(context);
        lineView.setBackgroundColor(getResources().getColor(R.color.cell_line));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setLinePaddingLeft(15);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout);
            leftTextView.setText(a.getString(R.styleable.CellLayout_cell_leftText));
            centerTextView.setText(a.getString(R.styleable.CellLayout_cell_centerText));
            int image = a.getResourceId(R.styleable.CellLayout_cell_rightImage, 0);
            if (image != 0) {
                setRightImage(getResources(), image);
            }
            setLineVisible(a.getBoolean(R.styleable.CellLayout_cell_lineVisible, true));
            if (a.hasValue(R.styleable.CellLayout_cell_linePaddingLeft)) {
                ((LayoutParams) lineView.getLayoutParams()).leftMargin =
                        a.getDimensionPixelSize(R.styleable.CellLayout_cell_linePaddingLeft, 0);
            }
            a.recycle();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public String getLeftText() {
        return leftTextView.getText().toString();
    }

    public void setCenterText(CharSequence text) {
        centerTextView.setText(text);
    }

    public String getCenterText() {
        return centerTextView.getText().toString();
    }

    public void setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
    }

    public void setLeftCenterTextColor(int leftColor, int centerColor) {
        leftTextView.setTextColor(leftColor);
        centerTextView.setTextColor(centerColor);
    }

    public void setRightImage(Resources resources, int resId) {
        setRightImage(resources, resId, true);
    }

    public void setRightImage(Resources resources, int resId, boolean visible) {
        rightImageView.setImageDrawable(resources.getDrawable(resId));
        rightImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 分割线左边距, 单位dp */
    public void setLinePaddingLeft(int paddingLeft) {
        ((LayoutParams) lineView.getLayoutParams()).leftMargin = dp(paddingLeft);
        lineView.requestLayout();
    }

    /** 内容是电话号码时加下划线, 表示可以拨打 */
    public void setTel(boolean tel) {
        int flags = centerTextView.getPaintFlags();
        centerTextView.setPaintFlags(tel ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }
}
