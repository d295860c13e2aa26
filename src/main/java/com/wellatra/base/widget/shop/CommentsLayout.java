/*
 * RelativeLayout that, once inflated, finds its rl_operation bar and pull-refresh child. It
 * remembers the bar's bottom margin from the layout file and lets callers move the bar by setting
 * a new bottom margin.
 */
package com.wellatra.base.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellatra.base.R;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;

public class CommentsLayout extends RelativeLayout {
    private PullDownRefreshLayout pullDownRefreshLayout;

    public CommentsLayout(Context context) {
        super(context);


    }

    public CommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private RelativeLayout mOperationRl;
    private RelativeLayout.LayoutParams mOperationRlLp;

    private int mOperationInitMarginBottom;


    /**
     * Runs once the children exist. Until then the fields are null, so the getters and
     * requestLayout(int) need it to have run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOperationRl = (RelativeLayout) findViewById(R.id.rl_operation);
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        // Captured once, so it keeps the layout file's value after later margin changes.
        mOperationInitMarginBottom = mOperationRlLp.bottomMargin;

        pullDownRefreshLayout = (PullDownRefreshLayout) findViewById(R.id.pullrefresh);
    }


    public int getmOperationInitMarginBottom() {
        return mOperationInitMarginBottom;
    }


    public PullDownRefreshLayout getPullDownRefreshLayout() {
        return pullDownRefreshLayout;
    }


    /**
     * An overload separate from View.requestLayout(). setLayoutParams applies the new bottom
     * margin and schedules a layout of the bar.
     */
    public void requestLayout(int marginBottom) {
        mOperationRlLp = (LayoutParams) mOperationRl.getLayoutParams();
        mOperationRlLp.bottomMargin = marginBottom;
        mOperationRl.setLayoutParams(mOperationRlLp);
    }


}
