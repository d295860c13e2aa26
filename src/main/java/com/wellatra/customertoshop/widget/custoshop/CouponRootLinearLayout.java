/*
 * A row layout that, after super has measured it, re-measures two children so one takes five
 * sixths of the width and the other the rest, both at one height. onFinishInflate finds the two
 * children by id, and onMeasure applies the split only when both were found.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.customertoshop.R;

public class CouponRootLinearLayout extends LinearLayout {

    private View mCouponInfoView,mCouponView;
    public CouponRootLinearLayout(Context context) {
        super(context);
    }
    public CouponRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CouponRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mCouponView = findViewById(R.id.view_coupon);
        mCouponInfoView = findViewById(R.id.rl_coupon_info);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCouponView != null && mCouponInfoView != null) {
            final int width = getMeasuredWidth();
            // Integer math: a width of 600 gives the info view exactly 500, with its height left
            // to the parent's height spec.
            measureChild(mCouponInfoView,MeasureSpec.makeMeasureSpec(width * 5/6, MeasureSpec.EXACTLY),heightMeasureSpec);
            // Gets the remaining width, 100 in that example, and exactly the info view's height so
            // the two line up.
            measureChild(mCouponView,MeasureSpec.makeMeasureSpec(width - mCouponInfoView.getMeasuredWidth(), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(mCouponInfoView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            // The layout's own height becomes the info view's height.
            setMeasuredDimension(getMeasuredWidth(),mCouponInfoView.getMeasuredHeight());
        }

    }
}
