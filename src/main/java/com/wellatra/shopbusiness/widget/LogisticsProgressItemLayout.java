/*
 * Lays out one step of a logistics timeline, stretching a connector view so it fills the space
 * from its marker down to the item's bottom. The marker is either a LabelCircle or a
 * MessageCircle; each is optional and looked up by id. onMeasure works out the connector height,
 * measures the connector to it and stores the value. onLayout then uses that value to pin the
 * connector to the bottom edge. The top view, bottom view and underline are looked up in
 * onFinishInflate.
 */
package com.wellatra.shopbusiness.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.base.widget.LabelCircle;
import com.wellatra.base.widget.MessageCircle;
import com.wellatra.shopbusiness.R;

public class LogisticsProgressItemLayout extends RelativeLayout {

    private View mTopView;
    private View mBottomView;
    private LabelCircle mLabelCircle;
    private MessageCircle mMessageCircle;
    private View mUnderlineView;
    /**
     * Shared between onMeasure and onLayout. It stays 0 if neither marker variant is present, so
     * the connector then gets a height of 0.
     */
    private int mBottomViewHeight = 0;
    private RelativeLayout.LayoutParams mBottomViewLp;
    private RelativeLayout.LayoutParams mRlLp;

    public LogisticsProgressItemLayout(Context context) {
        super(context);
    }

    public LogisticsProgressItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogisticsProgressItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LogisticsProgressItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopView = findViewById(R.id.view_top);
        mBottomView = findViewById(R.id.view_bottom);
        mBottomViewLp = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();

        View lableCircle = findViewById(R.id.lable_circle);
        if (lableCircle != null) {
            mLabelCircle = (LabelCircle) lableCircle;
            mRlLp = (RelativeLayout.LayoutParams) mLabelCircle.getLayoutParams();
        }
        View messageCircle = findViewById(R.id.message_circle);
        if (messageCircle != null) {
            mMessageCircle = (MessageCircle) messageCircle;
        }
        mUnderlineView = findViewById(R.id.view_underline);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度 = 测量高度 - L形标签高度 - 圆形标签topMargin
        if (mLabelCircle != null && mRlLp != null) {
            // Example: item 200, label circle 40, top margin 20 gives a connector 140 high.
            mBottomViewHeight = getMeasuredHeight() - mLabelCircle.getMeasuredHeight() - mRlLp.topMargin;
        }
        //高度 = 测量高度 - TOP空view - 圆形标签高度
        if (mTopView != null && mMessageCircle != null) {
            // When the top view and message circle both exist, this overwrites the label-based
            // value. Example: 200 - 30 - 40 = 130.
            mBottomViewHeight = getMeasuredHeight() - mTopView.getMeasuredHeight() - mMessageCircle.getMeasuredHeight();
        }
        // Measures the connector again, keeping the width from the first pass and forcing the
        // computed height.
        mBottomView.measure(
                MeasureSpec.makeMeasureSpec(mBottomView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mBottomViewHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int mLeft = mBottomViewLp.leftMargin;
        // Top is the item height minus the connector height, so the connector ends at the bottom
        // edge. Left uses only the leftMargin and ignores this layout's padding.
        int mTop = this.getMeasuredHeight() - mBottomViewHeight;
        int mRight = mLeft + mBottomView.getMeasuredWidth();
        int mBottom = mTop + mBottomView.getMeasuredHeight();
        mBottomView.layout(mLeft, mTop, mRight, mBottom);
    }

}
