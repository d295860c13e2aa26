/*
 * A vertical layout that caps its height and resizes its list child from the first item's size.
 * onFinishInflate takes four children by index, so the layout must place them in that order;
 * onMeasure re-measures the list and the close text and sums the four children's heights.
 */
package com.wellatra.customertoshop.widget.custoshop;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.common.utils.DisplayUtils;

public class OrderDetailVerificationInfoLinearLayout extends LinearLayout {

    private RecyclerView mRv;
    private CellLayout mCellLayout;
    private TextView mTvClose;
    private View mLineView;
    private int mViewHeight;
    public OrderDetailVerificationInfoLinearLayout(Context context) {
        super(context);
    }

    public OrderDetailVerificationInfoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height cap used by onMeasure: screen height minus 500 px.
        mViewHeight = DisplayUtils.getScreenHeight(context) - 500;

    }

    public OrderDetailVerificationInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OrderDetailVerificationInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCellLayout = (CellLayout) getChildAt(0);
        mRv = (RecyclerView)getChildAt(1);
        mLineView = getChildAt(2);
        mTvClose = (TextView)getChildAt(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an attached item, the height from super.onMeasure stands.
        View childView = mRv.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getMeasuredHeight();
            int childeWidth = childView.getMeasuredWidth();
            int count = mRv.getChildCount();
            int newCount = 0;
            if (count == 1) {
                newCount = 1;
            } else {
                // count is the number of item views attached to the list; the height uses count /
                // 2 + 1 rows plus count / 2 px, e.g. 4 items 100 px tall give 100 * 3 + 2 = 302
                // px, while a single item gives exactly 100.
                newCount = count / 2 + 1;
            }
            mRv.measure(MeasureSpec.makeMeasureSpec(childeWidth, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(childHeight * newCount + (count != 1 ? count / 2 : 0),MeasureSpec.EXACTLY));
            measureChild(mTvClose,widthMeasureSpec,heightMeasureSpec);
            int selfHeight = mRv.getMeasuredHeight()+ mCellLayout.getMeasuredHeight() + mTvClose.getMeasuredHeight()+mLineView.getMeasuredHeight();
            // The summed height is clamped to the cap, e.g. 1500 with a cap of 1200 becomes 1200.
            setMeasuredDimension(getMeasuredWidth(), selfHeight > mViewHeight ? mViewHeight : selfHeight);
        }
    }
}
